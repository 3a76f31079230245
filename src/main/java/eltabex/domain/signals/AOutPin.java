/*
 * Output pins remember the signal source they belong to. clone(owner) makes a shallow copy
 * attached to another source; as the class is Cloneable, the caught exception cannot occur.
 */
package eltabex.domain.signals;

/** Base of output pins: the source they belong to. */
public abstract class AOutPin implements IOutPin, Cloneable {
	static final long serialVersionUID = 1L;

	private ISignalSource d_source;

	protected AOutPin(ISignalSource source) {
		d_source = source;
	}

	public ISignalSource getAttachedSource() {
		return d_source;
	}

	public IOutPin clone(ISignalSource owner) {
		try {
			AOutPin clone = (AOutPin) super.clone();
			clone.d_source = owner;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

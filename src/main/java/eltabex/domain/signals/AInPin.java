/*
 * Input pins keep their owning sink and a list of connected output pins. connect only asserts
 * canConnect, so callers check it first. A pin made with many false holds at most one connection.
 * Cloning copies the list, and equality compares connection sets of pins of the same class.
 */
package eltabex.domain.signals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import thunderheadeng.util.ListSet;

/** Base of input pins: their sink and the output pins connected, one or many. */
public abstract class AInPin implements IInPin, Cloneable {
	static final long serialVersionUID = 1L;

	private ISignalSink d_owner;
	private final boolean d_many;
	private ArrayList<IOutPin> d_conns = new ArrayList<>();

	public AInPin(ISignalSink sink) {
		this(sink, false);
	}

	public AInPin(ISignalSink sink, boolean many) {
		d_owner = sink;
		d_many = many;
	}

	public void connect(IOutPin signalPin) {
		assert (canConnect(signalPin));
		d_conns.add(signalPin);
	}

	public boolean disconnect(IOutPin signalPin) {
		return d_conns.remove(signalPin);
	}

	public boolean disconnectAll() {
		d_conns.clear();
		return true;
	}

	/** Takes a compatible, unconnected pin of another source while there is room. */
	public boolean canConnect(IOutPin signalPin) {
		// Rejects null, pins whose source is this pin's own owner, incompatible kinds and
		// duplicates. Without many, only an empty list has room, so a single pin already holding
		// one connection refuses a second.
		return signalPin != null && signalPin.getAttachedSource() != d_owner && isCompatible(signalPin)
				&& !getConnections().contains(signalPin) && (d_many || d_conns.isEmpty());
	}

	public Set<? extends IOutPin> getConnections() {
		return Collections.unmodifiableSet(new ListSet<>(d_conns));
	}

	public Set<ISignalSource> getConnectedSources() {
		Set<ISignalSource> sources = new LinkedHashSet<>();
		for (IOutPin pin : getConnections())
			sources.add(pin.getAttachedSource());
		return sources;
	}

	@SuppressWarnings("unchecked")
	public Object clone() {
		try {
			AInPin clone = (AInPin) super.clone();
			// Copies the list so that connecting or disconnecting on the clone leaves this pin
			// alone, while the output pins in it stay shared.
			clone.d_conns = (ArrayList<IOutPin>) d_conns.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public IInPin clone(ISignalSink owner) {
		AInPin clone = (AInPin) clone();
		clone.d_owner = owner;
		return clone;
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && getConnections().equals(((AInPin) obj).getConnections());
	}

	public int hashCode() {
		return getConnections().hashCode();
	}
}

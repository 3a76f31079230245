package eltabex.domain;

import eltabex.PyroMod;

import thunderheadeng.util.EventChannel;

/** Base of the model's objects: a name and the model. */
public abstract class APyroObject implements IPyroObject, Cloneable {
	static final long serialVersionUID = 1L;

	private String d_name;
	private PyroMod d_domain;
	private boolean d_hidden;
	private boolean d_disabled;

	protected APyroObject(String name) {
		d_name = name;
	}

	public String getName() {
		return d_name;
	}

	public void setName(String name) {
		d_name = name;
		fireChanged(EventChannel.EVT_GENERAL);
	}

	public PyroMod getDomain() {
		return d_domain;
	}

	public void setDomain(PyroMod domain, IPyroObject parent) {
		d_domain = domain;
	}

	/** Called when the object is added to a model's holder. */
	protected void addToDomain(PyroMod domain, IPyroObject parent) {
		setDomain(domain, parent);
	}

	/** Whether the object is shown in the view. */
	public boolean isVisible() {
		return !d_hidden;
	}

	public void setVisible(boolean visible) {
		d_hidden = !visible;
		fireChanged(PyroMod.EVT_VISIBILITY_CHANGED);
	}

	/** Whether the object takes part in the model. */
	public boolean isEnabled() {
		return !d_disabled;
	}

	public void setEnabled(boolean enabled) {
		d_disabled = !enabled;
		fireChanged(EventChannel.EVT_GENERAL);
	}

	/** Tells the model's listeners that the object changed. */
	protected void fireChanged(Object type) {
		if (d_domain != null) d_domain.fireEvent(this, type);
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return d_name;
	}
}

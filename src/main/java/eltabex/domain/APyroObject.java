package eltabex.domain;

import eltabex.PyroMod;

/**
 * Base of the model's objects: a name, the model and the holder.
 */
public abstract class APyroObject implements IPyroObject, Cloneable {
	static final long serialVersionUID = 1L;

	private String d_name;
	private PyroMod d_domain;
	private IPyroObject d_parent;

	protected APyroObject(String name) {
		d_name = name;
	}

	public String getName() {
		return d_name;
	}

	public void setName(String name) {
		d_name = name;
	}

	public PyroMod getDomain() {
		return d_domain;
	}

	public IPyroObject getParent() {
		return d_parent;
	}

	public void setDomain(PyroMod domain, IPyroObject parent) {
		d_domain = domain;
		d_parent = parent;
	}

	/**
	 * Called when the object is added to a holder of a model.
	 */
	protected void addToDomain(PyroMod domain, IPyroObject parent) {
		setDomain(domain, parent);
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

package eltabex.domain;

import java.io.Serializable;

import eltabex.PyroMod;

/**
 * An object of a model.
 */
public interface IPyroObject extends INamed, Serializable {

	/**
	 * The model the object belongs to, or null.
	 */
	PyroMod getDomain();

	/**
	 * The object that holds this one, or null.
	 */
	IPyroObject getParent();

	/**
	 * Sets the model and the holder of the object.
	 */
	void setDomain(PyroMod domain, IPyroObject parent);
}

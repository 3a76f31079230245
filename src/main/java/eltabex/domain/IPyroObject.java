package eltabex.domain;

import java.io.Serializable;

import eltabex.PyroMod;

/** An object of a model. */
public interface IPyroObject extends INamed, Serializable {

	/** The model the object belongs to, or null. */
	PyroMod getDomain();

	/** Sets the model of the object, held by parent. */
	void setDomain(PyroMod domain, IPyroObject parent);
}

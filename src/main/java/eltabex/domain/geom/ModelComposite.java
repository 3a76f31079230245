package eltabex.domain.geom;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

/** A group of obstructions, vents and groups. */
public class ModelComposite extends Composite<IPyroObject> {
	static final long serialVersionUID = 1L;

	public ModelComposite(String name) {
		super(name, IPyroObject.class);
	}
}

package eltabex.domain.geom;

import eltabex.domain.boundcond.surf.Surface;

/** An obstruction (FDS OBST): a solid box. */
public class Obstruction extends AGeomObject {
	static final long serialVersionUID = 1L;

	public Obstruction(String name, double[] xb, Surface surface, EvacProps evac) {
		super(name, xb, surface, evac);
	}
}

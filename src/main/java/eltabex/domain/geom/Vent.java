package eltabex.domain.geom;

import eltabex.domain.boundcond.surf.Surface;

/** A vent (FDS VENT): a surface on a face. */
public class Vent extends AGeomObject {
	static final long serialVersionUID = 1L;

	public Vent(String name, double[] xb, Surface surface, EvacProps evac) {
		super(name, xb, surface, evac);
	}
}

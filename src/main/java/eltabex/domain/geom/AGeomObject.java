/*
 * Holds the XB extents and surface shared by obstructions and vents. Bounds are rebuilt from XB on
 * each call, and a surface change is reported through fireChanged as an appearance change.
 */
package eltabex.domain.geom;

import eltabex.PyroMod;
import eltabex.domain.APyroObject;
import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.AABox;

/** A box (XB) with a surface: an obstruction or a vent. */
public abstract class AGeomObject extends APyroObject implements IPyroGeomSrc {
	static final long serialVersionUID = 1L;

	private final double[] d_xb;
	private Surface d_surface;
	private final EvacProps d_evac;

	protected AGeomObject(String name, double[] xb, Surface surface, EvacProps evac) {
		super(name);
		d_xb = xb;
		d_surface = surface;
		d_evac = evac;
	}

	/**
	 * Returns the stored array itself, so edits to it change this object's extents and later
	 * bounds.
	 */
	public double[] getXB() {
		return d_xb;
	}

	public AABox getBounds() {
		return GeomUtil.box(d_xb);
	}

	public Surface getSurface() {
		return d_surface;
	}

	public void setSurface(Surface surface) {
		d_surface = surface;
		fireChanged(PyroMod.EVT_APPEARANCE);
	}
}

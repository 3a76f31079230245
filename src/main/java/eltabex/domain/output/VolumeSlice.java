/*
 * A slice over a box given as XB, carrying the output quantity it records. Its bounds are built
 * from XB through GeomUtil on each call.
 */
package eltabex.domain.output;

import eltabex.domain.APyroObject;
import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroGeomSrc;

import thunderheadeng.geometry.AABox;

/** A slice in a box (FDS SLCF with XB). */
public class VolumeSlice extends APyroObject implements IPyroGeomSrc {
	static final long serialVersionUID = 1L;

	private final double[] d_xb;
	private final String d_quantity;

	/**
	 * The XB array is kept as passed, not copied.
	 */
	public VolumeSlice(String name, double[] xb, String quantity) {
		super(name);
		d_xb = xb;
		d_quantity = quantity;
	}

	public AABox getBounds() {
		return GeomUtil.box(d_xb);
	}

	public String getQuantity() {
		return d_quantity;
	}
}

package eltabex.domain.output;

import eltabex.domain.APyroObject;
import eltabex.domain.IPyroGeomSrc;

import thunderheadeng.geometry.AABox;

/** A slice across the domain (FDS SLCF with PBX, PBY or PBZ): axis 0, 1 or 2 at a position. */
public class PlanarSlice extends APyroObject implements IPyroGeomSrc {
	static final long serialVersionUID = 1L;

	private final int d_axis;
	private final double d_position;
	private final String d_quantity;

	public PlanarSlice(String name, int axis, double position, String quantity) {
		super(name);
		d_axis = axis;
		d_position = position;
		d_quantity = quantity;
	}

	/** The slice plane across the meshes */
	public AABox getBounds() {
		AABox box = new AABox();
		getDomain().getGridManager().flatten().forEach(grid -> box.add(grid.getBounds()));
		box.min[d_axis] = box.max[d_axis] = d_position;
		return box;
	}

	public int getAxis() {
		return d_axis;
	}
}

package eltabex.domain.output;

import eltabex.domain.APyroObject;

/**
 * A slice across the domain (FDS SLCF with PBX, PBY or PBZ): axis 0, 1 or 2 at a position.
 */
public class PlanarSlice extends APyroObject {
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

	public int getAxis() {
		return d_axis;
	}
}

package eltabex.domain.output;

import eltabex.domain.APyroObject;

/**
 * A slice in a box (FDS SLCF with XB).
 */
public class VolumeSlice extends APyroObject {
	static final long serialVersionUID = 1L;

	private final double[] d_xb;
	private final String d_quantity;

	public VolumeSlice(String name, double[] xb, String quantity) {
		super(name);
		d_xb = xb;
		d_quantity = quantity;
	}

	public String getQuantity() {
		return d_quantity;
	}
}

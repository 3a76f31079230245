package eltabex.domain.boundcond.surf;

import java.awt.Color;

import eltabex.domain.APyroObject;

/** A surface (FDS SURF) that obstructions and vents take. */
public class Surface extends APyroObject {
	static final long serialVersionUID = 1L;

	private Color d_color;
	private final SurfDescStatic d_desc;
	private Double d_hrrpua;

	/** The texture is not shown; a description makes the surface predefined. */
	public Surface(String name, Color color, String texture, SurfDescStatic desc) {
		super(name);
		d_color = color;
		d_desc = desc;
	}

	/** Whether FDS predefines the surface. */
	public boolean isPredefined() {
		return d_desc != null;
	}

	public Color getColor() {
		return d_color;
	}

	public Double getHRRPUA() {
		return d_hrrpua;
	}

	public void setHRRPUA(Double hrrpua) {
		d_hrrpua = hrrpua;
	}
}

package eltabex.domain.boundcond.surf;

import java.awt.Color;

import eltabex.domain.APyroObject;

/** A surface (FDS SURF): the boundary condition that obstructions and vents take. */
public class Surface extends APyroObject {
	static final long serialVersionUID = 1L;

	private Color d_color;
	private String d_texture;
	private final SurfDescStatic d_desc;
	/** The heat release rate per unit area in kW/m², or null */
	private Double d_hrrpua;

	/**
	 * @param texture the texture image's file name, or null
	 * @param desc    the description of a predefined surface, or null for a user surface
	 */
	public Surface(String name, Color color, String texture, SurfDescStatic desc) {
		super(name);
		d_color = color;
		d_texture = texture;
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

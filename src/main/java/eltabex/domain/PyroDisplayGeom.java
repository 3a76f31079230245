package eltabex.domain;

import thunderheadeng.geometry.AABox;
import thunderheadeng.scene3d.geom.DisplayGeom;

/** An object's box as 12 triangles; options bit 1 asks for the outline. */
public class PyroDisplayGeom extends DisplayGeom {
	public final int options;

	public PyroDisplayGeom(AABox bounds, int options) {
		// Twelve triangles: two for each of the box's six faces.
		super(bounds, 4, 12);
		this.options = options;
	}
}

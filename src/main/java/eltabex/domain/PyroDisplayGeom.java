package eltabex.domain;

/** An object's box as 12 triangles; options bit 1 asks for the outline. */
public class PyroDisplayGeom extends thunderheadeng.scene3d.geom.DisplayGeom {
	public final int options;

	public PyroDisplayGeom(thunderheadeng.geometry.AABox bounds, int options) {
		super(bounds, 4, 12);
		this.options = options;
	}
}

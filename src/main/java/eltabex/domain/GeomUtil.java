package eltabex.domain;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.scene3d.geom.DisplayGeom;

/** Geometry of the model's objects. */
public class GeomUtil {
	/** The box of an FDS XB: x1, x2, y1, y2, z1, z2. */
	public static AABox box(double[] xb) {
		return new AABox().add(xb[0], xb[2], xb[4]).add(xb[1], xb[3], xb[5]);
	}

	/** Caps (two triangles) where the region cuts the geometry's box, else EMPTY. */
	public static DisplayGeom generateClipCaps(Object props, DisplayGeom geom, ConvexHull region, Object capProps,
			boolean autoOpacity, Object texCoords) {
		return region.test(geom.bounds) == Containment.INTERSECTS ? new DisplayGeom(geom.bounds, 4, 2)
				: DisplayGeom.EMPTY;
	}

	/** The 12 edges of the box. */
	public static DisplayGeom convertToOutline(DisplayGeom geom) {
		return new DisplayGeom(geom.bounds, 2, 12);
	}
}

/* Stand-in for Thunderhead's geometry library: the region on the negative side of its planes (all space with none). */
package thunderheadeng.geometry;

import thunderheadeng.geometry.search.Containment;

public class ConvexHull {
	private final Plane3d[] d_planes;

	public ConvexHull(Plane3d... planes) {
		d_planes = planes;
	}

	public boolean acceptsAll() {
		return d_planes.length == 0;
	}

	public Containment test(AABox b) {
		Containment c = Containment.INSIDE;
		for (Plane3d p : d_planes) {
			int in = 0;
			for (int i = 0; i < 8; i++)
				in += p.distance(b.corner(i)) <= 0 ? 1 : 0;
			if (in == 0)
				return Containment.OUTSIDE;
			if (in < 8)
				c = Containment.INTERSECTS;
		}
		return c;
	}
}

/* Stand-in for Thunderhead's geometry library: a plane. */
package thunderheadeng.geometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** The plane a*x + b*y + c*z + d = 0. */
public class Plane3d {
	private final Vector3d d_normal;
	private final double d_d;

	public Plane3d(double a, double b, double c, double d) {
		d_normal = new Vector3d(a, b, c);
		d_d = d;
	}

	/** The plane through a point with the given normal. */
	public Plane3d(Vector3d normal, Point3d p) {
		this(normal.x, normal.y, normal.z, -normal.dot(new Vector3d(p)));
	}

	/** The plane's value at p: negative on the side away from the normal. */
	public double distance(Point3d p) {
		return d_normal.dot(new Vector3d(p)) + d_d;
	}

	/** Where the line through p along dir meets the plane, or null if the line is parallel to it. */
	public Point3d intersect(Point3d p, Vector3d dir) {
		double den = d_normal.dot(dir);
		if (Math.abs(den) < 1e-12)
			return null;
		Point3d q = new Point3d(dir);
		q.scaleAdd(-distance(p) / den, p);
		return q;
	}
}

/* Stand-in for Thunderhead's geometry library: vector helpers. */
package thunderheadeng.geometry;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/** Point and vector arithmetic that returns new objects. */
public class Util3D {
	/** The vector from p1 to p2. */
	public static Vector3d vector(Point3d p1, Point3d p2) {
		Vector3d v = new Vector3d();
		v.sub(p2, p1);
		return v;
	}

	public static Point3d add(Tuple3d a, Tuple3d b) {
		Point3d p = new Point3d(a);
		p.add(b);
		return p;
	}

	public static Point3d sub(Tuple3d a, Tuple3d b) {
		Point3d p = new Point3d(a);
		p.sub(b);
		return p;
	}
}

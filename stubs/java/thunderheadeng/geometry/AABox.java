/* Stand-in for Thunderhead's geometry library: an axis-aligned box, empty (min above max) until points are added. */
package thunderheadeng.geometry;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

public class AABox {
	public final double[] min = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
	public final double[] max = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };

	public AABox add(double x, double y, double z) {
		double[] p = { x, y, z };
		for (int i = 0; i < 3; i++) {
			min[i] = Math.min(min[i], p[i]);
			max[i] = Math.max(max[i], p[i]);
		}
		return this;
	}

	public AABox add(AABox b) {
		return add(b.min[0], b.min[1], b.min[2]).add(b.max[0], b.max[1], b.max[2]);
	}

	/** Corner i: bits 0, 1, 2 take the max x, y, z. */
	public Point3d corner(int i) {
		return new Point3d(((i & 1) == 0 ? min : max)[0], ((i & 2) == 0 ? min : max)[1], ((i & 4) == 0 ? min : max)[2]);
	}

	public AABox transform(Matrix4d m) {
		AABox b = new AABox();
		for (int i = 0; i < 8; i++) {
			Point3d p = corner(i);
			m.transform(p);
			b.add(p.x, p.y, p.z);
		}
		return b;
	}
}

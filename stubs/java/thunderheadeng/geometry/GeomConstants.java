/* Stand-in for Thunderhead's geometry library: constants. */
package thunderheadeng.geometry;

import javax.vecmath.Matrix4d;

public class GeomConstants {
	public static final Matrix4d IDENTITY4d = new Matrix4d(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
}

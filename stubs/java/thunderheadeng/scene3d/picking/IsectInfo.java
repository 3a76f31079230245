/* Stand-in for Thunderhead's scene3d: a picked point. */
package thunderheadeng.scene3d.picking;

import javax.vecmath.Point3d;

/** A point found by picking or snapping. */
public class IsectInfo {
	public final Point3d isectPoint;

	public IsectInfo(Point3d isectPoint) {
		this.isectPoint = isectPoint;
	}
}

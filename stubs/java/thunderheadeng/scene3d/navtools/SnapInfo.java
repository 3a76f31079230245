/* Stand-in for Thunderhead's scene3d: a point a tool took. */
package thunderheadeng.scene3d.navtools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import thunderheadeng.scene3d.picking.IsectInfo;

/** A point a tool took, with the snaps of its constraints. */
public class SnapInfo {
	public final Point3d point;
	public final List<IsectInfo> constrained = new ArrayList<>();

	public SnapInfo(long time, Point2d screen, Point3d point, Collection<IsectInfo> picks,
			Collection<IsectInfo>[] constraintSnaps) {
		this.point = point;
		for (Collection<IsectInfo> snaps : constraintSnaps)
			constrained.addAll(snaps);
	}
}

/* Stand-in for Thunderhead's scene3d: snapping onto a plane. */
package thunderheadeng.scene3d.picking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Plane3d;
import thunderheadeng.util.Pair;

/** Keeps points on a plane. */
public class PlanarConstraint implements ISnapConstraint {
	private final Plane3d d_plane;

	public PlanarConstraint(Plane3d plane) {
		d_plane = plane;
	}

	@Override
	public Collection<IsectInfo> snapPoint(Collection<IsectInfo> snaps, Vector3d projectionDir) {
		List<IsectInfo> res = new ArrayList<>();
		for (IsectInfo snap : snaps) {
			Point3d q = d_plane.intersect(snap.isectPoint, projectionDir);
			if (q != null)
				res.add(new IsectInfo(q));
		}
		return res;
	}

	@Override
	public Pair<Point3d, Collection<IsectInfo>> snapRay(Point3d rayBegin, Vector3d rayDir) {
		Point3d q = d_plane.intersect(rayBegin, rayDir);
		return q == null ? null : new Pair<>(q, List.of(new IsectInfo(q)));
	}

	/** Not called in EltaBex. */
	@Override
	public ISnapConstraint transform(Matrix4d xform) {
		throw new UnsupportedOperationException();
	}
}

/* Stand-in for Thunderhead's scene3d: a snap constraint. */
package thunderheadeng.scene3d.picking;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.util.Pair;

/** Puts picked points onto a shape. */
public interface ISnapConstraint {
	/** The points moved onto the constraint along a direction. */
	Collection<IsectInfo> snapPoint(Collection<IsectInfo> snaps, Vector3d projectionDir);

	/** Where a ray meets the constraint, with its snaps; null if it misses. */
	Pair<Point3d, Collection<IsectInfo>> snapRay(Point3d rayBegin, Vector3d rayDir);

	ISnapConstraint transform(Matrix4d xform);
}

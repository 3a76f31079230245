/* Stand-in for Thunderhead's scene3d picking: by a region or by a ray's tester, on the geometry's bounds. */
package thunderheadeng.scene3d.picking;

import java.util.function.Supplier;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;

public interface IPickable {
	void pickBox(IBoxCollector result, IIsectFilter filter, ConvexHull region);

	void pickPoints(IIsectCollector isects, IIsectFilter filter, Point3d rayBegin, Vector3d rayDirN, double maxDist,
			ITest<AABox> tester);

	static void pickBox(Object obj, Supplier<DisplayGeom> geom, IBoxCollector result, IIsectFilter filter,
			ConvexHull region) {
		if (region.test(geom.get().bounds) != Containment.OUTSIDE)
			result.add(obj);
	}

	static void pickPoints(Object obj, Supplier<DisplayGeom> geom, IIsectCollector isects, IIsectFilter filter,
			Point3d rayBegin, Vector3d rayDirN, double maxDist, ITest<AABox> tester) {
		if (tester.test(geom.get().bounds))
			isects.add(obj);
	}
}

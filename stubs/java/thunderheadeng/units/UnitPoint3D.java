/* Stand-in for Thunderhead's units library: a point with units. */
package thunderheadeng.units;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

/** A point whose coordinates carry their units. */
public class UnitPoint3D {
	private final UnitDouble[] d_coords;

	/** A point from its x, y and z. */
	public UnitPoint3D(UnitDouble[] coords) {
		d_coords = coords;
	}

	public UnitPoint3D(Point3d p, Unit unit) {
		this(new UnitDouble[] { new UnitDouble(p.x, unit), new UnitDouble(p.y, unit), new UnitDouble(p.z, unit) });
	}

	public UnitDouble[] getCoords() {
		return d_coords;
	}

	/** The point in the given unit. */
	public Point3d getPoint3dValue(Unit unit) {
		return new Point3d(d_coords[0].getValue(unit), d_coords[1].getValue(unit), d_coords[2].getValue(unit));
	}
}

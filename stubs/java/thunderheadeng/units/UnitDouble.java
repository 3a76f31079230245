/* Stand-in for Thunderhead's units library: a value with its unit. */
package thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

/** A double value with its unit. */
public class UnitDouble implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double d_value;
	private final Unit d_unit;

	public UnitDouble(double value, Unit unit) {
		d_value = value;
		d_unit = unit;
	}

	/** The value in its own unit. */
	public double getValueNoUnit() {
		return d_value;
	}

	/** The value in the given unit. The stand-in converts nothing: the unit must be the value's own. */
	public double getValue(Unit unit) {
		if (!unit.equals(d_unit)) throw new IllegalArgumentException("No conversion from " + d_unit + " to " + unit);
		return d_value;
	}

	public Unit getUnit() {
		return d_unit;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UnitDouble)) return false;
		UnitDouble ud = (UnitDouble) obj;
		return ud.d_value == d_value && ud.d_unit.equals(d_unit);
	}

	@Override
	public int hashCode() {
		return Double.hashCode(d_value) * 31 + d_unit.hashCode();
	}

	@Override
	public String toString() {
		return d_unit.toString().isEmpty() ? String.valueOf(d_value) : d_value + " " + d_unit;
	}
}

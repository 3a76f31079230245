package eltabex.unitsystem;

import java.util.Map;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

/** The SI unit system. */
public class SIUS extends UnitSystem {
	private static final SIUS INSTANCE = new SIUS();
	private static final Map<Integer, Unit> UNITS = Map.of(28, Unit.ONE, TIME, new Unit("s"));

	public static SIUS getInstance() {
		return INSTANCE;
	}

	/** A value of a unit type in SI units. */
	public static UnitDouble newud(double value, int unitType) {
		return new UnitDouble(value, INSTANCE.getUnit(unitType));
	}

	public Unit getUnit(int unitType) {
		return UNITS.get(unitType);
	}
}

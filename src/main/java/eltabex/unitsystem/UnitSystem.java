package eltabex.unitsystem;

import org.jscience.physics.units.Unit;

/** A system of units: the unit it gives each unit type. */
public abstract class UnitSystem {
	/** The unit type of times. */
	public static final int TIME = 1;

	/** The unit of a unit type in this system, or null. */
	public abstract Unit getUnit(int unitType);
}

package eltabex.domain.signals;

import org.jscience.physics.units.Unit;

import eltabex.unitsystem.UnitSystem;

/** An input pin taking numbers. */
public interface IDoubleInPin extends IInPin {

	/** Takes the input in the unit system's unit for its source's type. */
	void changeInputUnits(UnitSystem us);

	/** Takes the input in this unit. */
	void updateInputUnit(Unit newUnit);
}

/*
 * Numeric input pins accept only double output pins and track the unit of their input, starting
 * dimensionless.
 */
package eltabex.domain.signals;

import org.jscience.physics.units.Unit;

import eltabex.unitsystem.UnitSystem;

/** An input pin taking one or many numbers, in a unit. */
public class DoubleInPin extends AInPin implements IDoubleInPin {
	static final long serialVersionUID = 1L;

	private Unit d_unit = Unit.ONE;

	public DoubleInPin(ISignalSink sink, boolean many) {
		super(sink, many);
	}

	public boolean isCompatible(IOutPin pin) {
		return pin instanceof IDoubleOutPin;
	}

	public void changeInputUnits(UnitSystem us) {
		// Each connected pin's unit type is looked up in the system and set in turn, so the last
		// one wins; with no connections the unit stays as it was.
		for (IOutPin pin : getConnections())
			updateInputUnit(us.getUnit(((IDoubleOutPin) pin).getUnitType()));
	}

	public void updateInputUnit(Unit newUnit) {
		d_unit = newUnit;
	}
}

/*
 * A single shared signal source giving simulation time as one double output, labelled Time in
 * UnitSystem.TIME units.
 */
package eltabex.domain.devices.measurers;

import java.util.List;

import eltabex.Intl;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.unitsystem.UnitSystem;

/** The simulation time, as one double output. */
public class Clock implements ISignalSource {
	static final long serialVersionUID = 1L;

	public static final Clock INSTANCE = new Clock();

	private final List<IOutPin> d_outPins = List.of(new DoubleOutPin(this, Intl.intl("Time"), UnitSystem.TIME));

	private Clock() {
	}

	public String toString() {
		return Intl.intl("Time");
	}

	public List<IOutPin> getOutputPins() {
		return d_outPins;
	}

	/**
	 * Deserializing returns the shared instance rather than a copy, so identity checks such as
	 * Dependencies' source == obj still match the Clock.
	 */
	private Object readResolve() {
		return INSTANCE;
	}
}

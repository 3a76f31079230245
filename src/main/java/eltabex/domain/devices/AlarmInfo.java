package eltabex.domain.devices;

import java.io.Serializable;

import thunderheadeng.units.UnitDouble;

/** An alarm: a set point and trip flags (1: it latches, 2: it trips going below the set point). */
public class AlarmInfo implements Serializable {
	static final long serialVersionUID = 1L;

	private final UnitDouble d_setpoint;
	private final int d_tripFlags;

	public AlarmInfo(UnitDouble setpoint, int tripFlags) {
		d_setpoint = setpoint;
		d_tripFlags = tripFlags;
	}

	public UnitDouble getSetpoint() {
		return d_setpoint;
	}

	public int getTripFlags() {
		return d_tripFlags;
	}
}

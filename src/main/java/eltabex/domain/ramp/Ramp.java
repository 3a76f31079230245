package eltabex.domain.ramp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import eltabex.domain.APyroObject;

import thunderheadeng.units.UnitDouble;

/** A function given by points (FDS RAMP): f for each t of its input. */
public class Ramp extends APyroObject {
	static final long serialVersionUID = 1L;

	private final IRampInput d_input;
	private final int d_unitType;
	private final List<Entry> d_records = new ArrayList<>();

	public Ramp(String name, IRampInput input, int unitType) {
		super(name);
		d_input = input;
		d_unitType = unitType;
	}

	public List<Entry> getRecords() {
		return d_records;
	}

	/** One point of a ramp. */
	public static class Entry implements Serializable {
		static final long serialVersionUID = 1L;

		public final UnitDouble t;
		public final UnitDouble f;

		public Entry(UnitDouble t, UnitDouble f) {
			this.t = t;
			this.f = f;
		}
	}
}

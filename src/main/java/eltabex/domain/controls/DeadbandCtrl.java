package eltabex.domain.controls;

import thunderheadeng.units.UnitDouble;

/** A logic output switched by its double input passing its bounds; trip direction 0 lower, 1 upper. */
public class DeadbandCtrl extends AOp {
	static final long serialVersionUID = 1L;

	private final int d_tripDir;
	private final UnitDouble d_lower;
	private final UnitDouble d_upper;

	public DeadbandCtrl(int tripDir, UnitDouble lower, UnitDouble upper) {
		super(false, false);
		d_tripDir = tripDir;
		d_lower = lower;
		d_upper = upper;
	}

	public int getTripDir() {
		return d_tripDir;
	}

	public UnitDouble getLower() {
		return d_lower;
	}

	public UnitDouble getUpper() {
		return d_upper;
	}
}

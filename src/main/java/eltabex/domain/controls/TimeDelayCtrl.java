package eltabex.domain.controls;

import thunderheadeng.units.UnitDouble;

/** A logic output that follows its logic input after a delay. */
public class TimeDelayCtrl extends AOp {
	static final long serialVersionUID = 1L;

	private final UnitDouble d_delay;

	public TimeDelayCtrl(UnitDouble delay) {
		super(true, false);
		d_delay = delay;
	}

	public UnitDouble getDelay() {
		return d_delay;
	}
}

package eltabex.domain.controls;

import eltabex.domain.signals.ILatchable;
import eltabex.domain.signals.ILogicOutPin;

/** A logic output that stays on once its logic input turns on. */
public class LatchCtrl extends AOp implements ILatchable {
	static final long serialVersionUID = 1L;

	public LatchCtrl() {
		super(true, false);
	}

	public boolean latches(ILogicOutPin pin) {
		return true;
	}
}

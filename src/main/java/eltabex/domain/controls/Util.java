package eltabex.domain.controls;

import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ILatchable;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;

/** Helpers for controls. */
public class Util {

	/** Whether a logic signal connected to the pin latches. */
	public static boolean inputLatches(IInPin pin) {
		for (IOutPin out : pin.getConnections())
			if (out instanceof ILogicOutPin && out.getAttachedSource() instanceof ILatchable
					&& ((ILatchable) out.getAttachedSource()).latches((ILogicOutPin) out)) return true;
		return false;
	}
}

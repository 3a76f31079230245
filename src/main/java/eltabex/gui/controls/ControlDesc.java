package eltabex.gui.controls;

import eltabex.domain.signals.IOutPin;
import eltabex.util.Util;

/** How controls and their signals are named to the user. */
public class ControlDesc {

	/** What a control drives. */
	public enum SinkType {
		NOTHING, DEVICES, CONTROLS, DEVICES_AND_CONTROLS
	}

	/** The name a user knows an output by: its source's. */
	public static String getName(IOutPin pin) {
		return Util.getName(pin.getAttachedSource());
	}
}

package eltabex.gui.controls;

import eltabex.Intl;
import eltabex.domain.signals.IOutPin;
import eltabex.util.Util;

/** How controls and their signals are named to the user. */
public class ControlDesc {

	/** What a control drives. */
	public enum SinkType {
		NOTHING, DEVICES, CONTROLS, DEVICES_AND_CONTROLS;

		/** In words, for the user. */
		public String toString() {
			return Intl.intl(name().toLowerCase().replace('_', ' '));
		}
	}

	/** The name a user knows an output by: its source's. */
	public static String getName(IOutPin pin) {
		return Util.getName(pin.getAttachedSource());
	}
}

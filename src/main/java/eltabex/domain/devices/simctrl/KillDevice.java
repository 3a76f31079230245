package eltabex.domain.devices.simctrl;

/** Stops FDS when its input turns on. */
public class KillDevice extends ASimCtrlDevice {
	/**
	 * Changing this makes saved models holding this device unreadable.
	 */
	static final long serialVersionUID = 1L;

	public KillDevice(String name) {
		super(name);
	}
}

package eltabex.domain.devices.simctrl;

/** Has FDS write its restart files when its input turns on. */
public class RestartFileDevc extends ASimCtrlDevice {
	/**
	 * Changing this makes saved models holding this device unreadable.
	 */
	static final long serialVersionUID = 1L;

	public RestartFileDevc(String name) {
		super(name);
	}
}

package eltabex.domain.devices.simctrl;

import eltabex.domain.APyroObject;
import eltabex.domain.devices.IDevice;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.LogicInPin;

/** A device that acts on the simulation when its logic input turns on. */
public abstract class ASimCtrlDevice extends APyroObject implements IDevice, ISignalSink {
	static final long serialVersionUID = 1L;

	private final IInPin d_inPin = new LogicInPin(this, false);

	protected ASimCtrlDevice(String name) {
		super(name);
	}

	public IInPin getInputPin() {
		return d_inPin;
	}
}

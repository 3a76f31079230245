package eltabex.domain.controls;

import java.util.List;

import eltabex.domain.signals.DoubleInPin;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.LogicInPin;
import eltabex.domain.signals.LogicOutPin;

/** Base of control operations: an input pin and output pins (one logic by default). */
public abstract class AOp extends AControl {
	static final long serialVersionUID = 1L;

	private final IInPin d_inPin;
	protected List<IOutPin> d_outPins = List.of(new LogicOutPin(this));

	protected AOp(boolean logicIn, boolean manyIn) {
		d_inPin = logicIn ? new LogicInPin(this, manyIn) : new DoubleInPin(this, manyIn);
	}

	public IInPin getInputPin() {
		return d_inPin;
	}

	public List<IOutPin> getOutputPins() {
		return d_outPins;
	}

	/** Unnamed operations of a kind are not one source. */
	public boolean equals(Object obj) {
		return obj == this;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}
}

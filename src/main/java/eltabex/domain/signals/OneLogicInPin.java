package eltabex.domain.signals;

/** An input pin taking a single logic signal. */
public class OneLogicInPin extends LogicInPin {
	static final long serialVersionUID = 1L;

	public OneLogicInPin(ISignalSink sink) {
		super(sink, false);
	}
}

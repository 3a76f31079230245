package eltabex.domain.signals;

/** An input pin taking one or many logic signals. */
public class LogicInPin extends AInPin implements ILogicInPin {
	static final long serialVersionUID = 1L;

	public LogicInPin(ISignalSink sink, boolean many) {
		super(sink, many);
	}

	public boolean isCompatible(IOutPin pin) {
		return pin instanceof ILogicOutPin;
	}
}

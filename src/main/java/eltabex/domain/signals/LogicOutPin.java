package eltabex.domain.signals;

/** An output pin giving a logic signal. */
public class LogicOutPin extends AOutPin implements ILogicOutPin {
	static final long serialVersionUID = 1L;

	public LogicOutPin(ISignalSource source) {
		super(source);
	}
}

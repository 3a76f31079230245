package eltabex.domain.signals;

import java.util.List;

/** The CONSTANT of a math control, as one double output. */
public class ConstantSource implements ISignalSource {
	static final long serialVersionUID = 1L;

	private final double d_value;
	private final List<IOutPin> d_outPins = List.of(new DoubleOutPin(this, 28));

	public ConstantSource(double value) {
		d_value = value;
	}

	public double getValue() {
		return d_value;
	}

	public List<IOutPin> getOutputPins() {
		return d_outPins;
	}

	/** Named as FDS input names it, with its value. */
	public String toString() {
		return "CONSTANT " + d_value;
	}
}

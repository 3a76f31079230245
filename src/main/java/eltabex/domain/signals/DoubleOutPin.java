package eltabex.domain.signals;

import eltabex.Intl;

/** An output pin giving a number of a unit type, with a label. */
public class DoubleOutPin extends AOutPin implements IDoubleOutPin {
	static final long serialVersionUID = 1L;

	private final String d_label;
	private final int d_unitType;

	public DoubleOutPin(ISignalSource source, String label, int unitType) {
		super(source);
		d_label = label;
		d_unitType = unitType;
	}

	public DoubleOutPin(ISignalSource source, int unitType) {
		this(source, Intl.intl("FLOAT"), unitType);
	}

	public int getUnitType() {
		return d_unitType;
	}
}

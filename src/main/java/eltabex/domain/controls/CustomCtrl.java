package eltabex.domain.controls;

import java.util.ArrayList;
import java.util.List;

import thunderheadeng.units.UnitDouble;

/** A logic output that flips each time its double input crosses one of the values. */
public class CustomCtrl extends AOp {
	static final long serialVersionUID = 1L;

	private final boolean d_initialState;
	private final List<UnitDouble> d_crossings;

	public CustomCtrl() {
		this(false, new ArrayList<>());
	}

	public CustomCtrl(boolean initialState, List<UnitDouble> crossings) {
		super(false, false);
		d_initialState = initialState;
		d_crossings = crossings;
	}

	public boolean isInitialState() {
		return d_initialState;
	}

	public List<UnitDouble> getCrossings() {
		return d_crossings;
	}
}

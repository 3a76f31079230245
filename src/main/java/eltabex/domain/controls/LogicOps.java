package eltabex.domain.controls;

import eltabex.domain.signals.ILatchable;
import eltabex.domain.signals.ILogicOutPin;

import thunderheadeng.units.UnitDouble;

/** The logic operations; the comparisons are named for when they are true. */
public class LogicOps {

	/** True when all logic inputs are. */
	public static class AndOp extends AOp {
		static final long serialVersionUID = 1L;

		public AndOp() {
			super(true, true);
		}
	}

	/** True when any logic input is. */
	public static class OrOp extends AOp {
		static final long serialVersionUID = 1L;

		public OrOp() {
			super(true, true);
		}
	}

	/** The opposite of its logic input. */
	public static class NotOp extends AOp implements ILatchable {
		static final long serialVersionUID = 1L;

		public NotOp() {
			super(true, false);
		}

		/** An inverted latch still latches. */
		public boolean latches(ILogicOutPin pin) {
			return Util.inputLatches(getInputPin());
		}
	}

	/** Compares its double input with a UnitDouble, or a count with a whole number. */
	public abstract static class ACompareOp extends AOp {
		static final long serialVersionUID = 1L;

		private final Object d_value;

		protected ACompareOp(Object value) {
			super(false, false);
			d_value = value;
		}

		public Object getValue() {
			return d_value;
		}
	}

	public static class DblGreaterThanOp extends ACompareOp {
		static final long serialVersionUID = 1L;

		public DblGreaterThanOp(UnitDouble value) {
			super(value);
		}
	}

	public static class DblLessThanOp extends ACompareOp {
		static final long serialVersionUID = 1L;

		public DblLessThanOp(UnitDouble value) {
			super(value);
		}
	}

	public static class IntEqualOp extends ACompareOp {
		static final long serialVersionUID = 1L;

		public IntEqualOp(int value) {
			super(value);
		}
	}

	public static class IntNotEqualOp extends ACompareOp {
		static final long serialVersionUID = 1L;

		public IntNotEqualOp(int value) {
			super(value);
		}
	}

	public static class IntGreaterThanOp extends ACompareOp {
		static final long serialVersionUID = 1L;

		public IntGreaterThanOp(int value) {
			super(value);
		}
	}

	public static class IntLessThanOp extends ACompareOp {
		static final long serialVersionUID = 1L;

		public IntLessThanOp(int value) {
			super(value);
		}
	}
}

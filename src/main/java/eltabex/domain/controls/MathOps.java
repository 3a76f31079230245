/*
 * Control operations on several inputs: each math kind is a bare subclass of AMathOp, which takes
 * double inputs and exposes a double and a logic output plus an optional alarm. CountOp instead
 * counts logic inputs and has only a double output.
 */
package eltabex.domain.controls;

import java.io.Serializable;
import java.util.List;

import eltabex.Intl;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.LogicOutPin;

/** The math operations, each named for what it gives of its inputs. */
public class MathOps {

	/** A math operation on double inputs, with a double and a logic output. */
	public abstract static class AMathOp extends AOp {
		static final long serialVersionUID = 1L;

		/**
		 * One per operation and final, so its alarm is changed through setAlarmInfo, not by
		 * replacing the holder.
		 */
		private final MeasureInfo d_measureInfo = new MeasureInfo();

		protected AMathOp() {
			// A double input pin that accepts many connections.
			super(false, true);
			// AOp's field initializer has already set a single logic pin while super ran, so this
			// later assignment replaces it; the double output comes first, then the logic output.
			d_outPins = List.of(new DoubleOutPin(this, Intl.intl("FLOAT"), 28), new LogicOutPin(this));
		}

		public MeasureInfo getMeasureInfo() {
			return d_measureInfo;
		}
	}

	/** A math operation's alarm, or none. */
	public static class MeasureInfo implements Serializable {
		static final long serialVersionUID = 1L;

		private AlarmInfo d_alarmInfo;

		public void setAlarmInfo(AlarmInfo alarmInfo) {
			d_alarmInfo = alarmInfo;
		}

		/** The alarm, or null. */
		public AlarmInfo getAlarmInfo() {
			return d_alarmInfo;
		}
	}

	/** The number of true logic inputs, as a double output. */
	public static class CountOp extends AOp {
		static final long serialVersionUID = 1L;

		public CountOp() {
			// Logic inputs, many allowed, since it counts those that are true.
			super(true, true);
			// Only a double output, with no logic pin; because it extends AOp directly, it also
			// has no MeasureInfo.
			d_outPins = List.of(new DoubleOutPin(this, Intl.intl("FLOAT"), 28));
		}
	}

	/**
	 * The kinds hold no state and differ only by class, so an unnamed one takes its simple class
	 * name from AControl.getDefaultName, for example "SumOp", while AOp's identity equality keeps
	 * two of them distinct.
	 */
	public static class SumOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class SubtractOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class MultiplyOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class DivideOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class PowerOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class ExpOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class LogOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class SinOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class ArcSinOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class CosOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class ArcCosOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class MaxOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}

	public static class MinOp extends AMathOp {
		static final long serialVersionUID = 1L;
	}
}

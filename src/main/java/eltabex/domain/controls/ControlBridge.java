/*
 * A named wire control that forwards one upstream control's signals through a single adapter input
 * pin. The pin holds at most one logic source and one double source, and the bridge exposes one
 * logic output pin and one double output pin. Which slots are filled decides whether the bridge
 * reports itself as an activation, a math control or a detector. Renaming the bridge also renames
 * the first connected upstream control unless that control is another bridge. Static helpers build
 * bridges fed by a new custom control or a new sum operation, and detach the bridge's outputs from
 * dependents.
 */
package eltabex.domain.controls;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.INamed;
import eltabex.domain.controls.MathOps.SumOp;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.signals.AInPin;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.IDoubleInPin;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ILatchable;
import eltabex.domain.signals.ILogicInPin;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.ISignalSource;
import eltabex.domain.signals.LogicOutPin;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.util.ListSet;
import thunderheadeng.util.theUtil;

public class ControlBridge extends AControl implements INamed, ILatchable {
	static final long serialVersionUID = 1L;

	/**
	 * The casts in getAdapterInPin, isMathControl and isLogicWire rely on this field holding a
	 * ControlBridgeAdapterInPin; readObject converts an old OneLogicInPin into one.
	 */
	private IInPin d_inPin = new ControlBridgeAdapterInPin(this);
	private IOutPin d_outPin = new LogicOutPin(this);
	private IDoubleOutPin d_doubleOutPin = new DoubleOutPin(this, Intl.intl("FLOAT"), 28);

	public ControlBridge(String name) {
		super(name);
	}

	protected String getDefaultName() {
		return Intl.intl("bridge");
	}

	/**
	 * Latches whenever the bridged input latches.
	 */
	public boolean latches(ILogicOutPin pin) {
		return Util.inputLatches(d_inPin);
	}

	public List<? extends IOutPin> getOutputPins() {
		// Builds a new fixed-size list on each call, with the logic pin first and the double pin
		// second.
		return Arrays.asList(new IOutPin[] { d_outPin, d_doubleOutPin });
	}

	public IDoubleOutPin getDoubleOutPin() {
		return d_doubleOutPin;
	}

	public ILogicOutPin getLogicOutPin() {
		return (ILogicOutPin) d_outPin;
	}

	public ControlBridgeAdapterInPin getAdapterInPin() {
		return (ControlBridgeAdapterInPin) d_inPin;
	}

	public IInPin getInputPin() {
		return d_inPin;
	}

	/**
	 * Pins are cloned against the new bridge so the copy owns its own pin objects; the adapter
	 * pin's clone keeps the same upstream source references.
	 */
	public Object clone() {
		ControlBridge clone = (ControlBridge) super.clone();
		clone.d_inPin = d_inPin.clone(clone);
		clone.d_outPin = d_outPin.clone(clone);
		clone.d_doubleOutPin = (IDoubleOutPin) d_doubleOutPin.clone(clone);
		return clone;
	}

	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof ControlBridge)) return false;
		ControlBridge op = (ControlBridge) obj;
		// Equality covers the superclass state and the input pin only, and hashCode mixes in the
		// same input pin to stay consistent.
		return super.equals(obj) && d_inPin.equals(op.d_inPin);
	}

	public int hashCode() {
		return super.hashCode() + 153696506 + d_inPin.hashCode();
	}

	public boolean isEquiv(Object obj) {
		return equals(obj);
	}

	public boolean isWire() {
		return true;
	}

	@Override
	public void setName(String name) {
		// Updates are paused so the bridge and its upstream control are renamed as one change.
		pauseUpdates();
		super.setName(name);
		ISignalSource attachedSrcOfInput = null;
		if (!d_inPin.getConnections().isEmpty()) attachedSrcOfInput = d_inPin.getConnectedSources()
				.iterator().next();
		// Only the first connected source is considered, and a bridge source is skipped so the
		// name does not pass on to an upstream bridge.
		if (attachedSrcOfInput instanceof IControl && !(attachedSrcOfInput instanceof ControlBridge)) {
			((IControl) attachedSrcOfInput).setName(name);
		}
		resumeUpdates();
	}

	public boolean isMathControl() {
		return ((ControlBridgeAdapterInPin) d_inPin).isDoubleInput();
	}

	public boolean isLogicWire() {
		return ((ControlBridgeAdapterInPin) d_inPin).isLogicInput();
	}

	public boolean isActivation() {
		// With only a double slot filled, both this and isDetector are false. With only a logic
		// slot filled this is true. With both filled, isDetector is true and this is false.
		return isLogicWire() && isMathControl() == false;
	}

	public boolean isDetector() {
		return isMathControl() && isLogicWire();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Adds a double output pin when the stream has none; this constructor takes no localized
		// name, unlike the field initializer.
		if (d_doubleOutPin == null) d_doubleOutPin = new DoubleOutPin(this, 28);

		// move connections of a single logic input pin over to the adapter pin
		if (d_inPin instanceof OneLogicInPin) {
			ControlBridgeAdapterInPin newInPin = new ControlBridgeAdapterInPin(this);
			for (IOutPin sourcePin : d_inPin.getConnections()) {
				d_inPin.disconnect(sourcePin);
				newInPin.connect(sourcePin);
			}
			// The swap comes after the loop, so the adapter already holds every source the old pin
			// had.
			d_inPin = newInPin;
		}
	}

	public static class ControlBridgeAdapterInPin extends AInPin implements ILogicInPin, IDoubleInPin {
		static final long serialVersionUID = 1L;

		/**
		 * Each slot holds at most one source pin; a pin implementing both interfaces fills both
		 * slots in connect.
		 */
		private IDoubleOutPin d_doubleSignal;
		private ILogicOutPin d_logicSignal;

		public ControlBridgeAdapterInPin(ISignalSink sink) {
			super(sink);
		}

		public boolean isDoubleInput() {
			return d_doubleSignal != null;
		}

		public boolean isLogicInput() {
			return d_logicSignal != null;
		}

		public Object clone() {
			ControlBridgeAdapterInPin clone = (ControlBridgeAdapterInPin) super.clone();
			clone.d_doubleSignal = this.d_doubleSignal;
			clone.d_logicSignal = this.d_logicSignal;
			return clone;
		}

		public boolean equals(Object obj) {
			if ((obj instanceof ControlBridgeAdapterInPin) == false) return false;
			ControlBridgeAdapterInPin pin = (ControlBridgeAdapterInPin) obj;
			return super.equals(obj) && theUtil.equal(this.d_logicSignal, pin.d_logicSignal)
					&& theUtil.equal(this.d_doubleSignal, pin.d_doubleSignal);
		}

		public int hashCode() {
			return super.hashCode() - 79136327;
		}

		/**
		 * An empty adapter accepts whatever the superclass accepts. With one slot filled, only a
		 * pin not of that slot's kind is accepted, and only if it has the same attached source.
		 * With both slots filled, nothing is accepted. Example: after a logic pin from control A,
		 * a double pin from A is accepted, but a double pin from B or a second logic pin is
		 * refused.
		 */
		public boolean canConnect(IOutPin signalPin) {
			if (!super.canConnect(signalPin)) return false;
			else {
				if (d_logicSignal == null && d_doubleSignal == null) return true;
				else if (d_logicSignal != null && d_doubleSignal == null) {
					if (signalPin instanceof ILogicOutPin) {
						return false;
					} else {
						return signalPin.getAttachedSource().equals(d_logicSignal.getAttachedSource());
					}
				} else if (d_logicSignal == null && d_doubleSignal != null) {
					if (signalPin instanceof IDoubleOutPin) {
						return false;
					} else {
						return signalPin.getAttachedSource().equals(d_doubleSignal.getAttachedSource());
					}
				} else {
					return false;
				}
			}
		}

		public void connect(IOutPin signalPin) {
			// canConnect is checked only by an assertion, so callers must check it first. A pin of
			// neither kind is stored nowhere.
			assert (canConnect(signalPin));
			if (signalPin instanceof ILogicOutPin) d_logicSignal = (ILogicOutPin) signalPin;
			if (signalPin instanceof IDoubleOutPin) d_doubleSignal = (IDoubleOutPin) signalPin;
		}

		public boolean disconnect(IOutPin signalPin) {
			// The double slot is tested first, so a pin matching both slots clears only the double
			// slot on this call.
			if (signalPin != null && signalPin.equals(d_doubleSignal)) {
				d_doubleSignal = null;
				return true;
			} else if (signalPin != null && signalPin.equals(d_logicSignal)) {
				d_logicSignal = null;
				return true;
			}
			return false;
		}

		public boolean disconnectAll() {
			d_logicSignal = null;
			d_doubleSignal = null;
			return true;
		}

		public Set<? extends IOutPin> getConnections() {
			HashSet<IOutPin> pins = new HashSet<IOutPin>();
			if (d_logicSignal != null) pins.add(d_logicSignal);
			if (d_doubleSignal != null) pins.add(d_doubleSignal);
			// Holds zero to two pins, one for each filled slot, and cannot be modified by the
			// caller.
			return Collections.unmodifiableSet(new ListSet(pins));
		}

		/**
		 * Any pin passes this check; the kind and source rules are enforced in canConnect.
		 */
		public boolean isCompatible(IOutPin pin2) {
			return true;
		}

		public void changeInputUnits(UnitSystem us) {}

		public void updateInputUnit(Unit newUnit) {}

	}

	/**
	 * Disconnects the bridge's logic output pin from every dependent logic input
	 * pin, and its double output pin from every dependent pin.
	 */
	public static void disconnectLogicOutPins(ControlBridge cb, PyroMod pyMod) {
		// Walks the pins that depend on the bridge. Logic input pins are disconnected from the
		// logic output, and every dependent is also disconnected from the double output.
		Set<Dependency> bridgeDeps = pyMod.getDependencies((cb)).getDependents(cb);
		for (Dependency dep : bridgeDeps) {
			if (dep.source instanceof ILogicInPin) {
				dep.source.disconnect(cb.getLogicOutPin());
			}
			dep.source.disconnect(cb.getDoubleOutPin());
		}

	}

	public static ControlBridge initNewCustomCtrl(String name) {
		CustomCtrl custom = new CustomCtrl();
		// The new custom control is driven by the first output pin of the shared Clock, and the
		// bridge takes the custom control's first output.
		IOutPin clockOutPin = Clock.INSTANCE.getOutputPins().iterator().next();
		custom.getInputPin().connect(clockOutPin);
		ControlBridge bridge = new ControlBridge(name);
		bridge.getInputPin().connect(custom.getOutputPins().get(0));
		return bridge;
	}

	public static ControlBridge initNewMathCtrl(String name) {
		ControlBridge bridge = new ControlBridge(name);
		SumOp math = new SumOp();
		// Every output pin of the new sum operation is connected to the bridge's adapter pin,
		// filling whichever slots their kinds match.
		for (IOutPin mathPin : math.getOutputPins())
			bridge.getInputPin().connect(mathPin);
		return bridge;
	}



}

/*
 * A device at a point whose output pins depend on whether it has an alarm. The view and region
 * searches treat it as a small box around the point.
 */
package eltabex.domain.devices;

import java.util.List;

import eltabex.domain.APyroObject;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.domain.signals.LogicOutPin;

import thunderheadeng.geometry.AABox;

/** A measuring device (FDS DEVC): a double output and, with an alarm, a logic output. */
public class Device extends APyroObject implements IDevice, ISignalSource, IPyroGeomSrc {
	static final long serialVersionUID = 1L;

	private final double[] d_xyz;
	private final String d_quantity;
	private final AlarmInfo d_alarm;
	private final List<String> d_inputIDs;
	private final List<IOutPin> d_outPins;

	public Device(String name, double[] xyz, String quantity, AlarmInfo alarm, List<String> inputIDs) {
		super(name);
		d_xyz = xyz;
		d_quantity = quantity;
		d_alarm = alarm;
		d_inputIDs = inputIDs;
		DoubleOutPin value = new DoubleOutPin(this, 28);
		// The double value pin is always first; a logic pin is added only with an alarm, so the
		// list has one pin without an alarm and two with one.
		d_outPins = alarm == null ? List.of(value) : List.of(value, new LogicOutPin(this));
	}

	public double[] getXYZ() {
		return d_xyz;
	}

	/** A 10 cm box around the location. */
	public AABox getBounds() {
		double[] p = d_xyz;
		// Half a width of 0.05 on each axis; for example, xyz (1, 2, 3) gives a box from (0.95,
		// 1.95, 2.95) to (1.05, 2.05, 3.05).
		return new AABox().add(p[0] - .05, p[1] - .05, p[2] - .05).add(p[0] + .05, p[1] + .05, p[2] + .05);
	}

	public String getQuantity() {
		return d_quantity;
	}

	public List<String> getInputIDs() {
		return d_inputIDs;
	}

	public List<IOutPin> getOutputPins() {
		return d_outPins;
	}
}

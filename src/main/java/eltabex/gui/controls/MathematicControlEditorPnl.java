/*
 * Edits a math control, which is one math op feeding the bridge. The op can carry an alarm made of
 * a set point and trip flags. The function combo index selects a supplier in OPS, so init maps the
 * op's class back to an index and commit creates a new op from that index. init also reads the
 * alarm into the set point and checkboxes, and commit writes them back as a new AlarmInfo, or none
 * when the set point is blank.
 */
package eltabex.gui.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.controls.MathOps.AMathOp;
import eltabex.domain.controls.MathOps.ArcCosOp;
import eltabex.domain.controls.MathOps.ArcSinOp;
import eltabex.domain.controls.MathOps.CosOp;
import eltabex.domain.controls.MathOps.DivideOp;
import eltabex.domain.controls.MathOps.ExpOp;
import eltabex.domain.controls.MathOps.LogOp;
import eltabex.domain.controls.MathOps.MaxOp;
import eltabex.domain.controls.MathOps.MinOp;
import eltabex.domain.controls.MathOps.MultiplyOp;
import eltabex.domain.controls.MathOps.PowerOp;
import eltabex.domain.controls.MathOps.SinOp;
import eltabex.domain.controls.MathOps.SubtractOp;
import eltabex.domain.controls.MathOps.SumOp;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.unitsystem.SIUS;

/** Edits a math control: operation, inputs, set point, trip direction and latch. */
public class MathematicControlEditorPnl extends ControlPnlUtil.AEditorPnl {
	private static final long serialVersionUID = 1L;
	/**
	 * Must follow the order of the function names passed to super, since one index addresses both.
	 */
	private static final List<Supplier<AMathOp>> OPS = List.of(SumOp::new, SubtractOp::new, MultiplyOp::new,
			DivideOp::new, PowerOp::new, ExpOp::new, LogOp::new, SinOp::new, ArcSinOp::new, CosOp::new, ArcCosOp::new,
			MaxOp::new, MinOp::new);

	final JTextField d_setpoint = new JTextField();
	private final JCheckBox d_tripBelow = new JCheckBox(Intl.intl("Trips below"));

	public MathematicControlEditorPnl(PyroMod pyMod, ControlPnl owner) {
		super(owner, "SUM", "SUBTRACT", "MULTIPLY", "DIVIDE", "POWER", "EXP", "LOG", "SIN", "ASIN", "COS", "ACOS", "MAX",
				"MIN");
		row(Intl.intl("Set point"), d_setpoint);
		row(d_tripBelow, d_latch);
		d_rows.finalizeRows();
	}

	public void init(ControlBridge dataObj) {
		AMathOp op = (AMathOp) source(dataObj);
		for (int i = 0; i < OPS.size(); i++)
			if (OPS.get(i).get().getClass() == op.getClass()) d_function.setSelectedIndex(i);
		AlarmInfo alarm = op.getMeasureInfo().getAlarmInfo();
		// Bit 1 is latch and bit 2 is trips below; without an alarm both are cleared and the set
		// point is blank.
		int flags = alarm == null ? 0 : alarm.getTripFlags();
		d_setpoint.setText(alarm == null ? "" : "" + alarm.getSetpoint().getValueNoUnit());
		d_latch.setSelected((flags & 1) != 0);
		d_tripBelow.setSelected((flags & 2) != 0);
		d_name.setText(dataObj.getName());
		List<IDoubleOutPin> choices = new ArrayList<>(d_owner.getDblSrcPins());
		// Removes the bridge's own output from the choices so a control is not offered as its own
		// input.
		choices.remove(dataObj.getDoubleOutPin());
		showInputs(choices, op.getInputPin().getConnections());
	}

	@Override
	protected String getDataError() {
		try {
			// Parsed only to validate; a blank set point passes, since it means no alarm.
			setpoint();
			return super.getDataError();
		} catch (NumberFormatException e) {
			return Intl.intl("Enter a number as set point.");
		}
	}

	private AlarmInfo setpoint() {
		return d_setpoint.getText().isBlank() ? null
				: new AlarmInfo(SIUS.newud(Double.parseDouble(d_setpoint.getText()), 28), (d_latch.isSelected() ? 1 : 0)
						| (d_tripBelow.isSelected() ? 2 : 0));
	}

	public ControlBridge commit(ControlBridge dataObj) {
		AMathOp op = OPS.get(d_function.getSelectedIndex()).get();
		d_inputs.getSelectedValuesList().forEach(op.getInputPin()::connect);
		op.getMeasureInfo().setAlarmInfo(setpoint());
		// Unlike logic controls, every output pin of the op feeds the bridge.
		return attach(dataObj, op.getOutputPins());
	}
}

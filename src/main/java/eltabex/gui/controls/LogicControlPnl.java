/*
 * Edits a logic control, which is stored as a chain of ops feeding the bridge. The outermost op is
 * an optional NotOp, followed by an optional LatchCtrl and then the function's op. init walks that
 * chain inward from the bridge to recover the function, the values text, the latch and the initial
 * state. commit builds a new chain from the innermost op outward and attaches it to the bridge.
 * The function index is the position in the names passed to super: ANY is 0, ALL is 1, and the
 * named constants cover the rest.
 */
package eltabex.gui.controls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.controls.AOp;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.controls.CustomCtrl;
import eltabex.domain.controls.DeadbandCtrl;
import eltabex.domain.controls.LatchCtrl;
import eltabex.domain.controls.LogicOps.ACompareOp;
import eltabex.domain.controls.LogicOps.AndOp;
import eltabex.domain.controls.LogicOps.DblGreaterThanOp;
import eltabex.domain.controls.LogicOps.DblLessThanOp;
import eltabex.domain.controls.LogicOps.IntEqualOp;
import eltabex.domain.controls.LogicOps.IntGreaterThanOp;
import eltabex.domain.controls.LogicOps.IntLessThanOp;
import eltabex.domain.controls.LogicOps.IntNotEqualOp;
import eltabex.domain.controls.LogicOps.NotOp;
import eltabex.domain.controls.LogicOps.OrOp;
import eltabex.domain.controls.MathOps.CountOp;
import eltabex.domain.controls.TimeDelayCtrl;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

/** Edits a logic control: function and values, inputs, latch, initial state. */
public class LogicControlPnl extends ControlPnlUtil.AEditorPnl {
	private static final long serialVersionUID = 1L;
	private static final int ONLY = 2, AT_LEAST = 3, DELAY = 4, CUSTOM = 5, DEADBAND = 6;

	final JTextField d_values = new JTextField();
	private final JCheckBox d_initialState = new JCheckBox(Intl.intl("Initially on"));
	/**
	 * Taken from a DeadbandCtrl in init and passed back unchanged in commit; no field of this
	 * panel edits it.
	 */
	private int d_tripDir;
	private ControlPnlUtil.PopupWindow d_popup;

	public LogicControlPnl(ControlPnl owner) {
		super(owner, "ANY", "ALL", "ONLY", "AT_LEAST", "TIME_DELAY", "CUSTOM", "DEADBAND");
		row(Intl.intl("N, delay, times or bounds"), d_values);
		row(d_latch, d_initialState);
		d_rows.finalizeRows();
		setBorder(BorderFactory.createTitledBorder(" "));
		d_function.addActionListener(e -> showFunction(d_inputs.getSelectedValuesList()));
	}

	/** Shows the function's kind of inputs, keeping the current ones of that kind. */
	private void showFunction(Collection<? extends IOutPin> current) {
		int f = d_function.getSelectedIndex();
		d_latch.setEnabled(f != CUSTOM);
		List<IOutPin> inputs = new ArrayList<>(current);
		// Functions below CUSTOM take logic pins, while CUSTOM and DEADBAND take double pins. Pins
		// of the wrong kind are dropped, so switching from ANY to CUSTOM clears the logic inputs
		// that were selected.
		inputs.removeIf(pin -> pin instanceof IDoubleOutPin != f >= CUSTOM);
		showInputs(f >= CUSTOM ? d_owner.getDblSrcPins() : d_owner.getLogicPins(), inputs);
	}

	public void init(ControlBridge dataObj) {
		// Unwraps outer to inner: a NotOp sets the initial state on, and a LatchCtrl sets the
		// latch.
		Object src = source(dataObj);
		boolean on = src instanceof NotOp;
		if (on) src = source((NotOp) src);
		d_latch.setSelected(src instanceof LatchCtrl);
		if (src instanceof LatchCtrl) src = source((LatchCtrl) src);
		// Without a recognised op the function stays ANY; an AndOp makes it ALL.
		int f = src instanceof AndOp ? 1 : 0;
		List<?> values = List.of();
		if (src instanceof ACompareOp) {
			ACompareOp cmp = (ACompareOp) src;
			on = src instanceof IntLessThanOp || src instanceof IntNotEqualOp || src instanceof DblLessThanOp;
			f = cmp.getValue() instanceof UnitDouble ? CUSTOM
					: src instanceof IntEqualOp || src instanceof IntNotEqualOp ? ONLY : AT_LEAST;
			// AT_LEAST n is stored as greater than n-1, so 1 is added back: a stored
			// IntGreaterThanOp(2) shows as 3.
			values = List.of(src instanceof IntGreaterThanOp ? (Integer) cmp.getValue() + 1 : cmp.getValue());
			// ONLY and AT_LEAST compare the output of a CountOp, so the inputs are read from that
			// counter; a CUSTOM comparison is fed by the double pins directly.
			if (f != CUSTOM) src = source(cmp);
		} else if (src instanceof TimeDelayCtrl) {
			f = DELAY;
			values = List.of(((TimeDelayCtrl) src).getDelay());
		} else if (src instanceof CustomCtrl) {
			CustomCtrl c = (CustomCtrl) src;
			f = CUSTOM;
			on = c.isInitialState();
			values = c.getCrossings();
		} else if (src instanceof DeadbandCtrl) {
			DeadbandCtrl c = (DeadbandCtrl) src;
			f = DEADBAND;
			d_tripDir = c.getTripDir();
			values = List.of(c.getLower(), c.getUpper());
		}
		StringJoiner text = new StringJoiner(", ");
		// Values are joined with ", ", and UnitDouble values are shown without their unit.
		values.forEach(v -> text.add("" + (v instanceof UnitDouble ? ((UnitDouble) v).getValueNoUnit() : v)));
		d_values.setText(text.toString());
		d_initialState.setSelected(on);
		d_name.setText(dataObj.getName());
		d_function.setSelectedIndex(f);
		// The inputs shown are the connections of the innermost op reached; if that op is not a
		// signal sink, no input is shown.
		showFunction(src instanceof ISignalSink ? ((ISignalSink) src).getInputPin().getConnections() : List.of());
	}

	/** Shows the control and the names of what it drives. */
	public void init(ControlBridge dataObj, Collection<String> sinkNames, ControlDesc.SinkType sinkType) {
		init(dataObj);
		setBorder(BorderFactory.createTitledBorder(String.format(Intl.intl("Drives %s: %s"), sinkType,
				String.join(", ", sinkNames))));
	}

	private List<UnitDouble> values() {
		List<UnitDouble> values = new ArrayList<>();
		// Splits on any run of commas or whitespace, so "1, 2 3" gives three values; blank text
		// yields one empty string, which makes parseDouble throw NumberFormatException.
		for (String s : d_values.getText().trim().split("[,\\s]+"))
			values.add(new UnitDouble(Double.parseDouble(s), Unit.ONE));
		return values;
	}

	@Override
	protected String getDataError() {
		int f = d_function.getSelectedIndex();
		// TIME_DELAY, CUSTOM and DEADBAND each accept a single input.
		if (f >= DELAY && d_inputs.getSelectedIndices().length > 1) return Intl.intl("Choose one input.");
		try {
			// ANY and ALL take no values, so their count is treated as 1 and the text is never
			// parsed. DEADBAND needs exactly 2 values, CUSTOM accepts any count that parses, and
			// the rest need exactly 1.
			int n = f < ONLY ? 1 : values().size();
			if (f == DEADBAND ? n == 2 : f == CUSTOM || n == 1) return super.getDataError();
		} catch (NumberFormatException e) {
		}
		return Intl.intl("Enter the function's values.");
	}

	public ControlBridge commit(ControlBridge dataObj) {
		int f = d_function.getSelectedIndex();
		boolean on = d_initialState.isSelected();
		// Null for ANY and ALL, the only functions whose code below never reads it.
		List<UnitDouble> v = f < ONLY ? null : values();
		AOp op;
		switch (f) {
		case 0:
			op = new OrOp();
			break;
		case 1:
			op = new AndOp();
			break;
		case DELAY:
			op = new TimeDelayCtrl(SIUS.newud(v.get(0).getValueNoUnit(), UnitSystem.TIME));
			break;
		case CUSTOM:
			// Several values make a CustomCtrl with those crossings; a single value makes one
			// double comparison, less-than when the control is initially on.
			op = v.size() > 1 ? new CustomCtrl(on, v)
					: on ? new DblLessThanOp(v.get(0)) : new DblGreaterThanOp(v.get(0));
			break;
		case DEADBAND:
			op = new DeadbandCtrl(d_tripDir, v.get(0), v.get(1));
			break;
		default:
			op = new CountOp();
		}
		// Inputs go to the innermost op; the ops wrapped around it below are fed only through
		// feed.
		d_inputs.getSelectedValuesList().forEach(op.getInputPin()::connect);
		// The first value is truncated, so "2.7" counts as 2.
		int n = f < ONLY ? 0 : (int) v.get(0).getValueNoUnit();
		if (f == ONLY) op = feed(op, on ? new IntNotEqualOp(n) : new IntEqualOp(n));
		// With n = 3, "at least 3" becomes IntGreaterThanOp(2), and when initially on it becomes
		// IntLessThanOp(3).
		if (f == AT_LEAST) op = feed(op, on ? new IntLessThanOp(n) : new IntGreaterThanOp(n - 1));
		if (d_latch.isSelected() && f != CUSTOM) op = feed(op, new LatchCtrl());
		// ONLY, AT_LEAST and CUSTOM already folded "on" into their comparison; the others get the
		// NotOp outermost, the order init unwraps.
		if (on && f != ONLY && f != AT_LEAST && f != CUSTOM) op = feed(op, new NotOp());
		// Only the first output of the outermost op feeds the bridge.
		return attach(dataObj, List.of(op.getOutputPins().get(0)));
	}

	private static AOp feed(AOp from, AOp to) {
		// Connects to's input to from's first output and returns to, so the caller's op becomes
		// the new outer end of the chain.
		to.getInputPin().connect(from.getOutputPins().get(0));
		return to;
	}

	/** Hides the popup shown before and keeps this one. */
	public void setCurrentPopup(ControlPnlUtil.PopupWindow window) {
		// Keeps at most one popup visible; passing the current window again leaves it shown.
		if (d_popup != null && d_popup != window) d_popup.setVisible(false);
		d_popup = window;
	}
}

/*
 * Exercises the control editor panel on a small model. The constructor wires a latched ANY over
 * two math controls into a bridge and loads it. Each test then edits the panel's widgets, commits
 * or previews, and inspects either the rebuilt signal chain or the refusal.
 */
package eltabex.gui.controls;

import static eltabex.gui.controls.ControlPnlUtil.AEditorPnl.source;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import eltabex.PyroMod;
import eltabex.domain.controls.*;
import eltabex.domain.controls.LogicOps.*;
import eltabex.domain.controls.MathOps.*;

class ControlPnlTest {
	private final ControlBridge d_det = ControlBridge.initNewMathCtrl("D"), d_sum = ControlBridge.initNewMathCtrl("S");
	private final ControlBridge d_any = new ControlBridge("A");
	private final PyroMod d_model = new PyroMod();
	private final ControlPnl d_pnl = new ControlPnl(d_model);
	/**
	 * The panel's first child is the logic editor, which the constructor's init call fills from
	 * d_any.
	 */
	private final LogicControlPnl d_logic = (LogicControlPnl) d_pnl.getComponent(0);

	/** ANY over two detectors, latched, as ControlParser builds it. */
	ControlPnlTest() {
		OrOp or = new OrOp();
		LatchCtrl latch = new LatchCtrl();
		or.getInputPin().connect(d_det.getLogicOutPin());
		or.getInputPin().connect(d_sum.getLogicOutPin());
		latch.getInputPin().connect(or.getOutputPins().get(0));
		d_any.getInputPin().connect(latch.getOutputPins().get(0));
		d_model.getControls().addAll(List.of(d_det, d_sum, d_any));
		d_pnl.init(d_any);
	}

	@Test
	void logicEditor() {
		assertTrue(d_logic.d_latch.isSelected() && d_logic.d_inputs.getSelectedIndices().length == 2);
		d_logic.d_function.setSelectedItem("ALL");
		d_logic.d_inputs.setSelectedIndex(d_logic.d_choices.indexOf(d_det.getLogicOutPin()));
		d_pnl.commit(d_any);
		// Commit replaces the OR with an AND, still behind a latch, and only the one selected
		// input stays connected.
		AndOp and = (AndOp) source((LatchCtrl) source(d_any));
		assertEquals(Set.of(d_det.getLogicOutPin()), and.getInputPin().getConnections());
	}

	@Test
	void mathEditor() {
		((SumOp) source(d_sum)).getInputPin().connect(d_det.getDoubleOutPin());
		d_pnl.init(d_sum);
		MathematicControlEditorPnl math = (MathematicControlEditorPnl) d_pnl.getComponent(1);
		// With d_sum loaded, the math editor shows as the second child and offers one input,
		// d_det's numeric output, already selected.
		assertTrue(math.isVisible() && math.d_choices.size() == 1 && math.d_inputs.getSelectedIndex() == 0);
		math.d_function.setSelectedItem("MAX");
		math.d_setpoint.setText("5");
		d_pnl.commit(d_sum);
		MaxOp max = (MaxOp) source(d_sum);
		assertEquals(Set.of(d_det.getDoubleOutPin()), max.getInputPin().getConnections());
		assertEquals(5, max.getMeasureInfo().getAlarmInfo().getSetpoint().getValueNoUnit());
	}

	@Test
	void invalidEntriesAreRefused() {
		d_logic.d_name.setText(" ");
		// preview returns null both for a blank name and for an empty input selection, and neither
		// attempt renames the bridge.
		assertNull(d_pnl.preview(d_any));
		d_logic.d_name.setText("X");
		d_logic.d_inputs.clearSelection();
		assertNull(d_pnl.preview(d_any));
		assertEquals("A", d_any.getName());
	}
}

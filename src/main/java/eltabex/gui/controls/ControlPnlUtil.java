package eltabex.gui.controls;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;

import eltabex.Intl;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;

/** Parts of the control editors. */
public class ControlPnlUtil {

	/** A popup that an editor shows over its fields, one at a time. */
	public static class PopupWindow extends JWindow {
		private static final long serialVersionUID = 1L;
	}

	/** Base of the control editors: name, function, inputs, latch. */
	abstract static class AEditorPnl extends guiPanel {
		private static final long serialVersionUID = 1L;

		final ControlPnl d_owner;
		final GridBagHelper d_rows = new GridBagHelper(this);
		final JTextField d_name = new JTextField(20);
		final JComboBox<String> d_function;
		final DefaultListModel<IOutPin> d_choices = new DefaultListModel<>();
		final JList<IOutPin> d_inputs = new JList<>(d_choices);
		final JCheckBox d_latch = new JCheckBox(Intl.intl("Latch"));

		AEditorPnl(ControlPnl owner, String... functions) {
			d_owner = owner;
			d_function = new JComboBox<>(functions);
			DefaultListCellRenderer cell = new DefaultListCellRenderer();
			d_inputs.setCellRenderer((l, pin, i, sel, focus) -> cell.getListCellRendererComponent(l,
					ControlDesc.getName(pin), i, sel, focus));
			d_inputs.setFixedCellHeight(16);
			row(Intl.intl("Name"), d_name);
			row(Intl.intl("Function"), d_function);
			row(Intl.intl("Inputs"), new JScrollPane(d_inputs));
		}

		void row(Object label, Object comp) {
			d_rows.addRow(new Object[] { label instanceof String ? new guiLabel((String) label) : label, comp });
		}

		void showInputs(Collection<? extends IOutPin> choices, Collection<? extends IOutPin> current) {
			Set<IOutPin> pins = new LinkedHashSet<>(choices);
			pins.addAll(current);
			d_choices.clear();
			d_choices.addAll(pins);
			current.forEach(pin -> d_inputs.addSelectionInterval(d_choices.indexOf(pin), d_choices.indexOf(pin)));
		}

		static Object source(ISignalSink sink) {
			return sink.getInputPin().getConnectedSources().stream().findFirst().orElse(null);
		}

		/** Feeds the bridge from the pins only and names it. */
		ControlBridge attach(ControlBridge bridge, List<? extends IOutPin> outs) {
			bridge.getInputPin().disconnectAll();
			outs.forEach(bridge.getInputPin()::connect);
			bridge.setName(d_name.getText().trim());
			return bridge;
		}

		@Override
		protected String getDataError() {
			return d_name.getText().isBlank() ? Intl.intl("Enter a name.")
					: d_inputs.isSelectionEmpty() ? Intl.intl("Choose an input.") : null;
		}

		/** Writes the edits into the bridge, feeding it from new ops. */
		public abstract ControlBridge commit(ControlBridge dataObj);

		/** Writes the edits into a copy of a bridge; the original's ops stay. */
		public ControlBridge preview(ControlBridge previewObj) {
			return commit(previewObj);
		}
	}
}

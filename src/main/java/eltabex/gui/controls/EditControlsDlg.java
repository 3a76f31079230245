/*
 * Lists the model's controls on the left and shows the selected one in a ControlPnl editor, which
 * is hidden when nothing is selected. Selecting a control calls showSelected, which loads it into
 * the editor and, for controls that are not math controls, also passes the names of the devices
 * and controls it drives. Apply and OK commit the editor's fields into the selected control. Add
 * and Delete change the model at once, and each commit, add or delete then calls
 * invalidateSourceCaches on the editor.
 */
package eltabex.gui.controls;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.dependencies.Dependencies;
import eltabex.domain.devices.IDevice;

import thunderheadeng.gui.guiDialog;

/** Lists, edits, adds and deletes the model's controls. */
public class EditControlsDlg extends guiDialog {
	private static final long serialVersionUID = 1L;

	private final PyroMod d_model;
	private final ControlPnl d_editor;
	private final DefaultListModel<ControlBridge> d_controls = new DefaultListModel<>();
	private final JList<ControlBridge> d_list = new JList<>(d_controls);

	public EditControlsDlg(EltaBex app) {
		super(app.getMainFrame(), Intl.intl("Edit Controls"), OK | CANCEL);
		d_model = app.getMediator();
		d_editor = new ControlPnl(d_model);
		d_controls.addAll(d_model.getControls().flatten());
		// Each button is inserted at index 0 of the button panel, so these four appear in reverse
		// order, ahead of the buttons already there.
		button(Intl.intl("Apply"), this::apply);
		button(Intl.intl("Delete"), this::delete);
		button(Intl.intl("New Math Control"), () -> add(ControlBridge.initNewMathCtrl(newName())));
		button(Intl.intl("New Custom Control"), () -> add(ControlBridge.initNewCustomCtrl(newName())));
		d_list.setFixedCellWidth(120);
		getDialogPane().setLayout(new BorderLayout(8, 8));
		getDialogPane().add(new JScrollPane(d_list), BorderLayout.WEST);
		getDialogPane().add(d_editor);
		d_list.addListSelectionListener(e -> showSelected());
		d_list.setSelectedIndex(0);
		// Needed because setSelectedIndex(0) selects nothing on an empty list and fires no event,
		// and this call then hides the editor.
		showSelected();
	}

	private void button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		getButtonPanel().add(button, 0);
	}

	/** OK applies the edits; the dialog stays while they are refused. */
	@Override
	public int doModal() {
		int result;
		do {
			result = super.doModal();
		} while (result == OK && !apply());
		return result;
	}

	private void showSelected() {
		ControlBridge bridge = d_list.getSelectedValue();
		d_editor.setVisible(bridge != null);
		if (bridge == null) return;
		d_editor.init(bridge);
		if (bridge.isMathControl()) return;
		List<IPyroObject> objs = new ArrayList<>(d_model.getDevices().flatten());
		objs.addAll(d_model.getControls().flatten());
		List<String> names = new ArrayList<>();
		// Bit 1 marks a driven device and bit 2 a driven control, and the sum indexes SinkType:
		// one device and one control give 1|2 = 3, DEVICES_AND_CONTROLS; none gives 0, NOTHING.
		int kind = 0;
		for (IPyroObject obj : objs) {
			if (!new Dependencies(List.of(obj)).getDependents(bridge).isEmpty()) {
				names.add(obj.getName());
				kind |= obj instanceof IDevice ? 1 : 2;
			}
		}
		d_editor.initLogic(bridge, names, ControlDesc.SinkType.values()[kind]);
	}

	private boolean apply() {
		ControlBridge bridge = d_list.getSelectedValue();
		// With no selection this returns true, so OK can close; when validation fails it returns
		// false and nothing is committed.
		if (bridge == null || !d_editor.validateData(true, false)) return bridge == null;
		d_editor.commit(bridge);
		d_editor.invalidateSourceCaches();
		d_list.repaint();
		return true;
	}

	private String newName() {
		int i = 1;
		// Picks the first free name counting from 1: with CTRL1 and CTRL2 taken it returns CTRL3.
		while (d_model.getControls().get("CTRL" + i) != null)
			i++;
		return "CTRL" + i;
	}

	private void add(ControlBridge bridge) {
		d_model.getControls().add(bridge);
		d_controls.addElement(bridge);
		d_editor.invalidateSourceCaches();
		// Selecting the new control fires the list listener, so the editor shows it.
		d_list.setSelectedValue(bridge, true);
	}

	private void delete() {
		ControlBridge bridge = d_list.getSelectedValue();
		if (bridge == null) return;
		ControlBridge.disconnectLogicOutPins(bridge, d_model);
		d_model.getControls().remove(bridge);
		d_editor.invalidateSourceCaches();
		// Removing the selected element changes the selection, and the listener then shows the
		// next control or hides the editor.
		d_controls.removeElement(bridge);
	}
}

package eltabex.gui.actions;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.KeyStroke;

import thunderheadeng.gui.dialogs.CustomKeyAcceleratorDlg;

/** The program's actions and their keys. */
public class PyroActionMap {
	private static final Map<String, KeyStroke> KEYS = Map.of(
			"undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK),
			"redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));

	/** Gives the key of an action by its id. */
	public static class PyroShortcutUIHelper implements CustomKeyAcceleratorDlg.ICustomKeyUIHelper {
		@Override
		public KeyStroke getKeyStrokeForID(String id) {
			return KEYS.get(id);
		}
	}
}

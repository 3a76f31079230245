/* Stand-in for Thunderhead's GUI library: the key shortcut dialog, here only its key helper. */
package thunderheadeng.gui.dialogs;

import javax.swing.KeyStroke;

/** Custom key shortcuts. */
public class CustomKeyAcceleratorDlg {
	/** Gives the key of an action. */
	public interface ICustomKeyUIHelper {
		/** The key of the action with this id, or null. */
		KeyStroke getKeyStrokeForID(String id);
	}
}

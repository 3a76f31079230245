// Stand-in for Thunderhead's gui library: a Swing label.
package thunderheadeng.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A label showing a text or an icon. */
public class guiLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public guiLabel(String text) {
		super(text);
	}

	public guiLabel(Icon icon) {
		super(icon);
	}
}

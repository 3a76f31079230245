/* Stand-in for Thunderhead's GUI library: a menu action. */
package thunderheadeng.gui;

import javax.swing.AbstractAction;

/** An action named by a text whose '&amp;' marks the mnemonic. */
public abstract class guiAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public guiAction(String text) {
		super(text.replace("&", ""));
		int i = text.indexOf('&');
		if (i >= 0 && i + 1 < text.length())
			putValue(MNEMONIC_KEY, (int) Character.toUpperCase(text.charAt(i + 1)));
	}
}

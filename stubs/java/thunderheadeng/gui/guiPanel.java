// Stand-in for Thunderhead's gui library: a Swing panel.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.LayoutManager;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** A panel that checks its entries. */
public class guiPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public guiPanel() {
	}

	public guiPanel(LayoutManager layout) {
		super(layout);
	}

	public void beginWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitCursor() {
		setCursor(null);
	}

	/** Marks the panel as edited; nothing here reads the mark. */
	public void setModified(boolean modified) {
	}

	/** Whether the entries of the panel and its child panels are valid; may show the error. */
	public boolean validateData(boolean showErrors, boolean includeHidden) {
		String error = getDataError();
		if (error != null && showErrors) JOptionPane.showMessageDialog(this, error);
		for (Component c : getComponents())
			if (error == null && c instanceof guiPanel && (includeHidden || c.isVisible())
					&& !((guiPanel) c).validateData(showErrors, includeHidden)) return false;
		return error == null;
	}

	/** The error of the panel's first invalid entry, or null. */
	protected String getDataError() {
		return null;
	}
}

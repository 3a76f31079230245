// Stand-in for Thunderhead Engineering's gui library (thunderheadeng.gui.guiPanel): a Swing panel.
package thunderheadeng.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel.
 */
public class guiPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * A panel with a flow layout.
	 */
	public guiPanel() {
	}

	/**
	 * A panel with the given layout.
	 */
	public guiPanel(LayoutManager layout) {
		super(layout);
	}
}

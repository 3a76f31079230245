// Stand-in for Thunderhead's gui library: GridBagLayout shorthands.
package thunderheadeng.gui;

import java.awt.*;

import javax.swing.Box;

/** Adds components to GridBagLayout containers. */
public class GridBagUtil {

	/** Adds a component centred in its cells. */
	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom,
			int right, int fill, double weightx, double weighty) {
		add(c, comp, x, y, w, h, top, left, bottom, right, fill, weightx, weighty, GridBagConstraints.CENTER);
	}

	/** Adds a component at cell (x, y) spanning w by h cells. */
	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom,
			int right, int fill, double weightx, double weighty, int anchor) {
		c.add(comp, new GridBagConstraints(x, y, w, h, weightx, weighty, anchor, fill,
				new Insets(top, left, bottom, right), 0, 0));
	}

	/** Adds glue below and right of the components (empty cells take no room). */
	public static void addGlue(Container c) {
		add(c, Box.createGlue(), 99, 99, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0);
	}
}

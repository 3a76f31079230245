// Stand-in for Thunderhead's gui library: lays out forms row by row.
package thunderheadeng.gui;

import java.awt.*;

/** Lays out a container in rows on a GridBagLayout. */
public class GridBagHelper {
	private final Container d_container;
	private int d_row;

	public GridBagHelper(Container container) {
		d_container = container;
		container.setLayout(new GridBagLayout());
	}

	/** Adds a row of components, each one cell wide or as wide as an Integer after it. */
	public void addRow(Object[] items) {
		int x = 0;
		for (int i = 0; i < items.length; i++) {
			if (!(items[i] instanceof Component)) continue;
			int w = i + 1 < items.length && items[i + 1] instanceof Integer ? (Integer) items[i + 1] : 1;
			GridBagUtil.add(d_container, (Component) items[i], x, d_row, w, 1, 3, 3, 3, 3,
					GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.WEST);
			x += Math.max(w, 1);
		}
		d_row++;
	}

	/** Ends the rows: spare room goes below and right of them. */
	public void finalizeRows() {
		GridBagUtil.addGlue(d_container);
	}
}

package eltabex.gui;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/** Builds a menu of actions; a separator only goes between items. */
public class MenuBuilder {
	private final JPopupMenu d_menu = new JPopupMenu();

	public void add(Action action) {
		d_menu.add(action);
	}

	public void addSeparator() {
		if (d_menu.getComponentCount() > 0)
			d_menu.addSeparator();
	}

	/** The popup menu, or null if it has no items. */
	public JPopupMenu buildPopupMenu() {
		return d_menu.getComponentCount() > 0 ? d_menu : null;
	}
}

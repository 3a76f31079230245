package eltabex.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;

/** Helpers for the program's windows. */
public class PyroGuiUtil {

	/** Loads an image from the program's resources. */
	public static ImageIcon loadEltaBexIcon(String name) {
		return new ImageIcon(PyroGuiUtil.class.getResource("/" + name));
	}

	/** The least size that shows each page of a tabbed pane. */
	public static Dimension determineMinimumTabbedPaneSize(Component... pages) {
		Dimension size = new Dimension();
		for (Component page : pages)
			size.setSize(Math.max(size.width, page.getPreferredSize().width),
					Math.max(size.height, page.getPreferredSize().height));
		return size;
	}
}

package eltabex.gui;

import javax.swing.ImageIcon;

/**
 * Helpers for the program's windows.
 */
public class PyroGuiUtil {

	/**
	 * Loads an image from the program's resources.
	 */
	public static ImageIcon loadEltaBexIcon(String name) {
		return new ImageIcon(PyroGuiUtil.class.getResource("/" + name));
	}
}

package eltabex.treeview;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import eltabex.domain.boundcond.surf.Surface;

/** The model tree's entries by the kind of object. */
public class TVEntryPoints {

	/** The entry for an object, or null; a surface's icon is its colour. */
	public static <T> TVEntryPoint<T> ep(T obj) {
		return obj instanceof Surface ? (model, o) -> {
			BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(((Surface) o).getColor());
			g.fillRect(0, 0, 12, 12);
			return new Icon[] { new ImageIcon(img), new ImageIcon(GrayFilter.createDisabledImage(img)) };
		} : null;
	}
}

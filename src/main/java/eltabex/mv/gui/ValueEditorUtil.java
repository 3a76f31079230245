package eltabex.mv.gui;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.geom.Geometry;

import thunderheadeng.gui.ValueEditor;
import thunderheadeng.scene3d.gui.IOffset;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/** Puts locations (x,y,z) and offsets (choices: distance, relative x,y,z, absolute x,y,z) in a value editor. */
public class ValueEditorUtil {
	private static final String[] OFFSETS = { "Distance", "Relative x,y,z", "Absolute x,y,z" };

	/** The offset of the editor's current choice, or null if its text gives none. */
	public static IOffset getOffset(ValueEditor editor) {
		UnitDouble[] value = (UnitDouble[]) editor.getValue();
		if (value == null)
			return null;
		int choice = editor.getCurrentChoiceId();
		return choice == 0 ? new IOffset.Distance(value[0]) : new IOffset.DirOffset(new UnitPoint3D(value), choice == 1);
	}

	public static void setLocation(ValueEditor editor, Point3d p) {
		editor.setValue(0, Intl.intl("Location x,y,z"), new UnitPoint3D(p, Geometry.LU).getCoords());
	}

	/** Shows an offset in its choice, and makes that choice the current one if asked. */
	public static void setOffset(ValueEditor editor, IOffset offset, boolean select) {
		int choice = 0;
		UnitDouble[] value;
		if (offset instanceof IOffset.Distance) {
			value = new UnitDouble[] { ((IOffset.Distance) offset).dist };
		} else {
			IOffset.DirOffset dir = (IOffset.DirOffset) offset;
			choice = dir.relative ? 1 : 2;
			value = dir.offset.getCoords();
		}
		editor.setValue(choice, Intl.intl(OFFSETS[choice]), value);
		if (select)
			editor.setCurrentChoice(choice);
	}
}

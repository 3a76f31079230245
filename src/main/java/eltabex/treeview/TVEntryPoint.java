package eltabex.treeview;

import javax.swing.Icon;

import eltabex.PyroMod;

/** The model tree's entry for a kind of object. */
public interface TVEntryPoint<T> {

	/** The object's icons: enabled, then disabled. */
	Icon[] getIcons(PyroMod model, T obj);
}

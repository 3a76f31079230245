package eltabex.mv.tools;

import eltabex.mv.tools.constraint.IConstraintGen;
import eltabex.mv.tools.popupmenu.IPopupMenuBuilder;

/** A tool of the model view. */
public interface IPyroTool {
	void addToggleListener(IToggleListener listener);

	void removeToggleListener(IToggleListener listener);

	/**
	 * The listeners that were added and not yet removed.
	 */
	IToggleListener[] getToggleListeners();

	/** Sets what adds the tool's own items to its context menu. */
	void setMenuBuilder(IPopupMenuBuilder builder);

	IPopupMenuBuilder getMenuBuilder();

	/** Sets what gives the tool's snap constraint when none is set on it. */
	void setConstraintGen(IConstraintGen gen);

	/**
	 * The generator is used only when the tool has no constraint of its own.
	 */
	IConstraintGen getConstraintGen();

	/** The tool's drawing properties. */
	DrawProps getProps();
}

package eltabex.mv.tools.popupmenu;

import eltabex.gui.MenuBuilder;
import eltabex.mv.tools.IPyroTool;

/** Adds a tool's own items to its context menu. */
public interface IPopupMenuBuilder {
	/**
	 * Takes the tool, so one builder can serve several tools.
	 */
	void buildMenu(IPyroTool tool, MenuBuilder builder);
}

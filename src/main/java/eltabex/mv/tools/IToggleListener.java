package eltabex.mv.tools;

/** Told when a tool is toggled (Ctrl pressed and released alone). */
public interface IToggleListener {
	void toolToggled(IPyroTool tool);
}

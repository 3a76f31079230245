package eltabex.mv.displays;

import java.util.Collection;

import thunderheadeng.geometry.AABox;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.picking.IPickable;

/** The display of a model object. */
public interface IPyroDisplay extends IPickable {
	/**
	 * The box around what the display draws.
	 */
	AABox getBounds();

	/** Adds what the display draws for the target. */
	void getDisplayObjs(RenderTarget target, Collection<? super IDisplayable> displays);

	void setSelected(boolean selected);

	void setVisible(boolean visible);

	/**
	 * Brings the display in line with its object's current state.
	 */
	void update();
}

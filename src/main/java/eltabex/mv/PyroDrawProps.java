/*
 * Supplies the view's clipping manager, one per instance, created with it and never replaced.
 */
package eltabex.mv;

import eltabex.mv.displays.ClippingManager;

import thunderheadeng.scene3d.nativebuffered.INativeDisplayProps;

/** How the view draws the model. */
public class PyroDrawProps implements INativeDisplayProps {
	private final ClippingManager d_clipMgr = new ClippingManager();

	public ClippingManager getClippingManager() {
		return d_clipMgr;
	}
}

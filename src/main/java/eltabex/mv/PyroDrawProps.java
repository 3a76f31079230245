package eltabex.mv;

import eltabex.mv.displays.ClippingManager;

/** How the view draws the model. */
public class PyroDrawProps implements thunderheadeng.scene3d.nativebuffered.INativeDisplayProps {
	private final ClippingManager d_clipMgr = new ClippingManager();

	public ClippingManager getClippingManager() {
		return d_clipMgr;
	}
}

package eltabex.mv.displays;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.scene3d.geom.IPropsSrc;

/** The region the view clips to (at first all space); the caps are drawn with its props. */
public class ClippingManager implements IPropsSrc {
	private ConvexHull d_region = new ConvexHull();

	public ConvexHull getClipRegion() {
		return d_region;
	}

	public void setClipRegion(ConvexHull region) {
		d_region = region;
	}

	public ClippingManager getClipProps() {
		return this;
	}
}

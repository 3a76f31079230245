package eltabex.domain;

import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;

/** A model object the view shows as its box, unless hidden or disabled. */
public interface IPyroGeomSrc extends IPyroObject, IDisplayableGeomSrc {
	boolean isEnabled();

	default PyroDisplayGeom getDisplayGeom(IDisplayProps props) {
		return new PyroDisplayGeom(getBounds(), 0);
	}
}

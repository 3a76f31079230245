package eltabex.domain;

/** A model object the view shows as its box, unless hidden or disabled. */
public interface IPyroGeomSrc extends IPyroObject, thunderheadeng.scene3d.geom.IDisplayableGeomSrc {
	boolean isEnabled();

	default PyroDisplayGeom getDisplayGeom(thunderheadeng.scene3d.geom.IDisplayProps props) {
		return new PyroDisplayGeom(getBounds(), 0);
	}
}

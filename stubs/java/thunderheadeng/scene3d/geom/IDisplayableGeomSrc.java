/* Stand-in for Thunderhead's scene3d: something with geometry to draw. */
package thunderheadeng.scene3d.geom;

import thunderheadeng.geometry.AABox;

public interface IDisplayableGeomSrc {
	AABox getBounds();

	boolean isVisible();

	void setVisible(boolean visible);

	DisplayGeom getDisplayGeom(IDisplayProps props);
}

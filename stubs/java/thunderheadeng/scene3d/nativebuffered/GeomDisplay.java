/* Stand-in for Thunderhead's scene3d: shows a source's geometry moved by a transform; keeps its state, draws nothing. */
package thunderheadeng.scene3d.nativebuffered;

import thunderheadeng.geometry.AABox;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;

public class GeomDisplay implements IDisplayable {
	private final INativeDisplayProps d_props;
	private final IDisplayableGeomSrc d_src;
	private IPrimTransformAnim d_anim;
	private DisplayGeom d_geom;
	private boolean d_selected;
	private boolean d_visible = true;

	public GeomDisplay(INativeDisplayProps props, IDisplayableGeomSrc src, IPrimTransformAnim anim) {
		d_props = props;
		d_src = src;
		d_anim = anim;
		update();
	}

	public void update() {
		d_geom = d_src.getDisplayGeom(d_props);
	}

	public INativeDisplayProps getDisplayProps() {
		return d_props;
	}

	public AABox getBoundingBox() {
		return d_geom.bounds.transform(d_anim.getTransform());
	}

	public void setTransformAnim(IPrimTransformAnim anim) {
		d_anim = anim;
	}

	public boolean isSelected() {
		return d_selected;
	}

	public void setSelected(boolean selected) {
		d_selected = selected;
	}

	public boolean isVisible() {
		return d_visible;
	}

	public void setVisible(boolean visible) {
		d_visible = visible;
	}
}

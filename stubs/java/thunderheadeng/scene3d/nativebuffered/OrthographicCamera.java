/* Stand-in for Thunderhead's scene3d: the orthographic camera, here a top view with a fixed scale. */
package thunderheadeng.scene3d.nativebuffered;

import java.awt.Component;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** Looks down the z axis at the origin in the middle of its view. */
public class OrthographicCamera {
	private final Component d_view;
	private final double d_scale; // pixels per model unit

	public OrthographicCamera(Component view, double scale) {
		d_view = view;
		d_scale = scale;
	}

	public Vector3d getViewVector() {
		return new Vector3d(0, 0, -1);
	}

	public Point2d toScreen(Point3d p) {
		return new Point2d(d_view.getWidth() / 2.0 + p.x * d_scale, d_view.getHeight() / 2.0 - p.y * d_scale);
	}

	/** A point under a pixel; the view vector from it is the pick ray. */
	public Point3d toWorld(Point2d s) {
		return new Point3d((s.x - d_view.getWidth() / 2.0) / d_scale, (d_view.getHeight() / 2.0 - s.y) / d_scale, 0);
	}
}

/* Stand-in for Thunderhead's scene3d: a settable transform, the identity at first. */
package thunderheadeng.scene3d.nativebuffered;

import javax.vecmath.Matrix4d;

public class PrimTransformAnim implements IPrimTransformAnim {
	private Matrix4d d_xform = thunderheadeng.geometry.GeomConstants.IDENTITY4d;

	public Matrix4d getTransform() {
		return d_xform;
	}

	public void setTransform(Matrix4d xform) {
		d_xform = xform;
	}
}

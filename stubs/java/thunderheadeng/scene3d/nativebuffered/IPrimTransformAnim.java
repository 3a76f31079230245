/* Stand-in for Thunderhead's scene3d: the transform a display is drawn with. */
package thunderheadeng.scene3d.nativebuffered;

public interface IPrimTransformAnim {
	javax.vecmath.Matrix4d getTransform();
}

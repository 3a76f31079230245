/* Stand-in for Thunderhead's scene3d: the perspective camera. EltaBex's view makes none. */
package thunderheadeng.scene3d.nativebuffered;

/** A camera with perspective. */
public interface PerspectiveCamera {
}

/* Stand-in for Thunderhead's scene3d: something a scene draws. */
package thunderheadeng.scene3d.nativebuffered;

public interface IDisplayable {
}

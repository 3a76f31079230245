/* Stand-in for Thunderhead's scene3d: the properties its renderer draws with. */
package thunderheadeng.scene3d.nativebuffered;

public interface INativeDisplayProps extends thunderheadeng.scene3d.geom.IDisplayProps {
}

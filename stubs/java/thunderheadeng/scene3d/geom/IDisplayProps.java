/* Stand-in for Thunderhead's scene3d: the properties geometry is drawn with. */
package thunderheadeng.scene3d.geom;

public interface IDisplayProps {
}

/* Stand-in for Thunderhead's scene3d: a source of the properties primitives are drawn with. */
package thunderheadeng.scene3d.geom;

public interface IPropsSrc {
}

/* Stand-in for Thunderhead's scene3d picking: the objects a pick may find. */
package thunderheadeng.scene3d.picking;

public interface IIsectFilter {
	boolean acceptPickObject(Object obj);
}

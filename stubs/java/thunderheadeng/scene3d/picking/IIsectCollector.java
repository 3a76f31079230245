/* Stand-in for Thunderhead's scene3d picking: takes what a ray pick finds. */
package thunderheadeng.scene3d.picking;

public interface IIsectCollector {
	void add(Object obj);
}

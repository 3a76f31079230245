/* Stand-in for Thunderhead's scene3d picking: takes what a region pick finds. */
package thunderheadeng.scene3d.picking;

public interface IBoxCollector {
	void add(Object obj);
}

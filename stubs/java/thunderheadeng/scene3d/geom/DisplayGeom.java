/* Stand-in for Thunderhead's scene3d: geometry as bounds and a count of primitives (1 points, 2 lines, 4 triangles). */
package thunderheadeng.scene3d.geom;

import thunderheadeng.geometry.AABox;

public class DisplayGeom {
	public static final DisplayGeom EMPTY = new DisplayGeom(new AABox(), 0, 0);
	public final AABox bounds;
	public final DisplayGeom node = this;
	private final int d_type;
	private final int d_count;

	public DisplayGeom(AABox bounds, int primType, int numPrims) {
		this.bounds = bounds;
		d_type = primType;
		d_count = numPrims;
	}

	/** The number of primitives of the types in the mask. */
	public int getNumPrims(int typeMask) {
		return (d_type & typeMask) != 0 ? d_count : 0;
	}
}

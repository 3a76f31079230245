/* Stand-in for Thunderhead's scene3d: an offset typed into a tool. */
package thunderheadeng.scene3d.gui;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/** An offset from the last point: a distance along the line to the mouse point, or an x,y,z relative or absolute. */
public interface IOffset {
	class Distance implements IOffset {
		public final UnitDouble dist;

		public Distance(UnitDouble dist) {
			this.dist = dist;
		}
	}

	class DirOffset implements IOffset {
		public final UnitPoint3D offset;
		public final boolean relative;

		public DirOffset(UnitPoint3D offset, boolean relative) {
			this.offset = offset;
			this.relative = relative;
		}
	}
}

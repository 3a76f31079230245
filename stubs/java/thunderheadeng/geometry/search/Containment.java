/* Stand-in for Thunderhead's geometry library: how a box lies against a region. */
package thunderheadeng.geometry.search;

public enum Containment {
	INSIDE, INTERSECTS, OUTSIDE
}

/*
 * Stand-in for Thunderhead Engineering's thunderheadeng.util.Pair: two values, the members EltaBex calls.
 */
package thunderheadeng.util;

/** Two values. */
public class Pair<A, B> {
	public final A v1;
	public final B v2;

	public Pair(A v1, B v2) {
		this.v1 = v1;
		this.v2 = v2;
	}
}

/*
 * Stand-in for Thunderhead Engineering's thunderheadeng.util.ListSet: a set that keeps its members in the order
 * they came, the constructor EltaBex calls.
 */
package thunderheadeng.util;

import java.util.Collection;
import java.util.LinkedHashSet;

/** A set keeping the order its members came in. */
public class ListSet<E> extends LinkedHashSet<E> {
	private static final long serialVersionUID = 1L;

	public ListSet(Collection<? extends E> members) {
		super(members);
	}
}

/* Stand-in for Thunderhead's util: a set keeping the order its members came in. */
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

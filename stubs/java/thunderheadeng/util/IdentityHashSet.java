/* Stand-in for Thunderhead's util: an identity set (the objects it holds keep Object's equals). */
package thunderheadeng.util;

import java.util.Collection;

public class IdentityHashSet<T> extends LinkedIdentityHashSet<T> {
	private static final long serialVersionUID = 1L;

	public IdentityHashSet() {
	}

	public IdentityHashSet(Collection<? extends T> objs) {
		addAll(objs);
	}
}

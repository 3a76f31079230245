/* Stand-in for Thunderhead's util: a batch of events, each an object added, removed or changed in some way. */
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Events {
	public static final String ADDED = "added", REMOVED = "removed";
	private final List<Pair<Object, Object>> d_events = new ArrayList<>();

	public void add(Object obj, Object type) {
		d_events.add(new Pair<>(obj, type));
	}

	public <T> IEventRecord<T> getEvents(Class<T> objType) {
		return types -> {
			Set<T> objs = new LinkedIdentityHashSet<>();
			for (Pair<Object, Object> e : d_events)
				if (objType.isInstance(e.v1) && types.test(e.v2))
					objs.add(objType.cast(e.v1));
			return objs;
		};
	}
}

/* Stand-in for Thunderhead's util: the events of objects of one type. */
package thunderheadeng.util;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public interface IEventRecord<T> {
	Set<T> getObjs(Predicate<Object> types);

	default Set<T> getChangedObjs(Object... types) {
		return getObjs(List.of(types)::contains);
	}

	default Set<T> getChangedNotOfType(Object... types) {
		return getObjs(t -> t != Events.ADDED && t != Events.REMOVED && !List.of(types).contains(t));
	}

	default boolean hasAddedObjs() {
		return !getChangedObjs(Events.ADDED).isEmpty();
	}

	default boolean hasRemovedObjs() {
		return !getChangedObjs(Events.REMOVED).isEmpty();
	}
}

package eltabex.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/** Walks the tree of composites. */
public class Hierarchy {

	/** The objects of a type at any depth among the members that pass the filter (null passes all). */
	public static <X> List<X> flatten(Collection<?> members, Class<X> type, Predicate<? super X> filter) {
		List<X> result = new ArrayList<>();
		for (Object obj : members) {
			if (type.isInstance(obj) && (filter == null || filter.test(type.cast(obj)))) result.add(type.cast(obj));
			if (obj instanceof Composite) result.addAll(((Composite<?>) obj).flatten(type, filter));
		}
		return result;
	}
}

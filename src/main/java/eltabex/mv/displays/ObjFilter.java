package eltabex.mv.displays;

import java.util.function.Predicate;

/** Takes the objects of a type, but not of the excluded types, that pass a filter (null passes all). */
public class ObjFilter<T> implements Predicate<Object> {
	final Class<T> d_type;
	private final Predicate<? super T> d_filter;
	private final Class<?>[] d_excluded;

	public ObjFilter(Class<T> type, Predicate<? super T> filter, Class<?>... excluded) {
		d_type = type;
		d_filter = filter;
		d_excluded = excluded;
	}

	public boolean test(Object obj) {
		for (Class<?> type : d_excluded)
			if (type.isInstance(obj))
				return false;
		return d_type.isInstance(obj) && (d_filter == null || d_filter.test(d_type.cast(obj)));
	}

	public Predicate<T> toTypedPredicate() {
		return this::test;
	}
}

/* Stand-in for Thunderhead's util: small helpers. */
package thunderheadeng.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Small helpers. */
public class theUtil {
	/** Whether two objects, either possibly null, are equal. */
	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** The members of a collection in an array of the given component type. */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> coll, Class<T> type) {
		return coll.toArray((T[]) Array.newInstance(type, coll.size()));
	}

	/** A new list of the collection's members in the comparator's order. */
	public static <T> List<T> sort(Comparator<? super T> comparator, Collection<? extends T> coll) {
		List<T> list = new ArrayList<>(coll);
		list.sort(comparator);
		return list;
	}
}

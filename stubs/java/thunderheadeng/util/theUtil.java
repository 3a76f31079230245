// Stand-in for Thunderhead Engineering's thunderheadeng.util.theUtil: collection helpers.
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** Collection helpers. */
public class theUtil {

	/** A new list of the collection's members in the comparator's order. */
	public static <T> List<T> sort(Comparator<? super T> comparator, Collection<? extends T> coll) {
		List<T> list = new ArrayList<>(coll);
		list.sort(comparator);
		return list;
	}
}

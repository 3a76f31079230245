/* Stand-in for Thunderhead's utility library: collection helpers. */
package thunderheadeng.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Collection helpers.
 */
public class theUtil {
	/** The members of a collection in an array of the given component type. */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> coll, Class<T> type) {
		return coll.toArray((T[]) Array.newInstance(type, coll.size()));
	}
}

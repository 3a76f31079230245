package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Objects;

/** Helpers kept from the 2012 utility library. */
public class theUtil {

	/** Whether two objects, either possibly null, are equal. */
	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}
}

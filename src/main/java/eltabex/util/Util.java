package eltabex.util;

import eltabex.domain.INamed;

/** Small helpers on model objects. */
public class Util {

	/** The name of a named object, or its text. */
	public static String getName(Object obj) {
		return obj instanceof INamed ? ((INamed) obj).getName() : String.valueOf(obj);
	}
}

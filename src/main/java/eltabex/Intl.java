package eltabex;

/** The user-visible text for a key: the key itself (no translation tables). */
public class Intl {

	/** Gets the text for a key. */
	public static String intl(String key) {
		return key;
	}
}

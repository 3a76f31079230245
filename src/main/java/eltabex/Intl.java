package eltabex;

/** Gives the user-visible text for a key. The program has no translation tables, so the text is the key itself. */
public class Intl {

	/** Gets the text for a key. */
	public static String intl(String key) {
		return key;
	}
}

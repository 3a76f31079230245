package eltabex;

import java.util.prefs.Preferences;

/** The program's preferences, kept with java.util.prefs. */
public class PyroPrefs {

	public static final String FDSFEA_ApiKey = "FDSFEA_ApiKey";
	public static final String SKIP_UPDATE = "skipUpdate";
	public static final String SKIP_UPDATE_VERSION = "skipUpdateVersion";
	public static final String CHECK_UPDATES_ON_START = "checkUpdatesOnStart";

	private static final Preferences PREFS = Preferences.userRoot().node("eltabex");

	/** Gets a preference, "" when it is unset. */
	public static String getString(String key) {
		return PREFS.get(key, "");
	}

	static Preferences prefs() {
		return PREFS;
	}
}

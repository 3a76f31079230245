package eltabex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thunderheadeng.util.VersionUtil;

/** The start-up update check; surefire keeps these preferences under target/prefs. */
class UpdateCheckTest {

	@TempDir
	Path dir;

	@BeforeEach
	void noSkippedVersion() {
		PyroPrefs.prefs().remove(PyroPrefs.SKIP_UPDATE);
	}

	private VersionUtil.URLVersionSource source(String version) throws IOException {
		// The file holds the EltaBex version key and a changes key.
		Path file = Files.writeString(dir.resolve("v.properties"), "EltaBex=" + version + "\nEltaBex.changes=x\n");
		return new VersionUtil.URLVersionSource(file.toUri().toString());
	}

	@Test
	void startUpShowsOnlyANewerVersionThatIsNotSkipped() throws IOException {
		assertTrue(EltaBex.isUpdateToShow(source("2022.2.0100")));
		assertFalse(EltaBex.isUpdateToShow(source("2022.1.0413")));
		// This version differs from the one above only by a leading zero, so it must give the same
		// answer.
		assertFalse(EltaBex.isUpdateToShow(source("2022.1.413")), "versions compare as numbers");

		EltaBex.setPref(PyroPrefs.SKIP_UPDATE, true, false);
		// Skipping needs both preferences: the flag and the version it names.
		EltaBex.setPref(PyroPrefs.SKIP_UPDATE_VERSION, "2022.2.0100", false);
		assertFalse(EltaBex.isUpdateToShow(source("2022.2.0100")));
		// A skip hides only the named version, so a later one still shows.
		assertTrue(EltaBex.isUpdateToShow(source("2023.1.0001")));
	}

	@Test
	void unreadableSourceShowsNothing() {
		// An address that cannot be read gives false and does not throw.
		assertFalse(EltaBex.isUpdateToShow(new VersionUtil.URLVersionSource("no such address")));
	}
}

package eltabex.io.fds;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

/** Names an FDS run. */
public class FDSRenderer {
	/** Where a run starts from. */
	public enum RENDER_ORIGIN { LOCAL, CLOUD }

	/** The model file's base name, then the scenario's (or null), without blanks or periods. */
	public static String generateChid(String modelFileName, String scenarioName) {
		String chid = FilenameUtils.removeExtension(modelFileName);
		return (scenarioName == null ? chid : chid + "_" + scenarioName).replaceAll("[\\s.]", "_");
	}

	/** The first scenario's name, or null. */
	public static String getDefaultScenarioNameForChid(List<String> scenarios) {
		return scenarios.isEmpty() ? null : scenarios.get(0);
	}
}

/*
 * Runs the cloud FDS helpers against a local CfdFeaService, started once for the class with the
 * key k3y and stopped after all tests. One test uploads an input file, starts two runs from the
 * same folder, and stops one. It waits, checks that the two runs end as COMPLETED and STOPPED,
 * then downloads the gzipped results archive and reads it. Another test checks that a wrong key is
 * refused, whether it comes from the run parameters or from the preferences.
 */
package eltabex.gui.actions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpException;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cfdfea.CfdFeaService;
import eltabex.EltaBex;
import eltabex.PyroPrefs;
import eltabex.gui.CloudFDSDlg;
import eltabex.gui.CloudFDSDlg.CFD_FEA_Params;
import eltabex.gui.actions.CloudFDSUtil.CLOUD_PROVIDERS;
import eltabex.gui.actions.CloudFDSUtil.FDS_FEA_STATUS;

class CloudFDSUtilTest {
	@TempDir
	static Path dir;
	static CfdFeaService service;

	@BeforeAll
	static void startService() throws Exception {
		service = new CfdFeaService(0, "k3y", 1000);
		// Points the client at the local service, and sets the preference key to the one the
		// service accepts.
		System.setProperty("eltabex.cfdfea.uri", service.getUri());
		EltaBex.setPref(PyroPrefs.FDSFEA_ApiKey, "k3y", false);
	}

	@AfterAll
	static void stopService() {
		service.stop();
	}

	private static CFD_FEA_Params params(String key) {
		// Takes the provider's URI, the given key, 2, and the first RAM option and version the
		// dialog offers.
		return new CFD_FEA_Params(CLOUD_PROVIDERS.CFD_FEA.URI, key, 2, CloudFDSDlg.RAM_OPTS[0], CloudFDSDlg.VERSIONS[0]);
	}

	private static FDS_FEA_STATUS status(int id) throws Exception {
		// Takes the sim at index id - 1 of the list, so run ids are assumed to start at 1 in list
		// order.
		JSONObject sim = (JSONObject) CloudFDSUtil.getSimsList(CLOUD_PROVIDERS.CFD_FEA, "k3y").get(id - 1);
		return CloudFDSUtil.getStatusFromCode((Long) sim.get("status"));
	}

	@Test
	void runUploadsStartsListsStopsAndFetchesTheResults() throws Exception {
		File input = Files.writeString(dir.resolve("room.fds"), "&HEAD CHID='room' /\n&TAIL /\n").toFile();
		CFD_FEA_Params params = params("k3y");
		String folder = CloudFDSUtil.getFolderName(input);
		CloudFDSUtil.uploadFile(CloudFDSUtil.getUploadLocation(input, folder, params), input);
		int run = CloudFDSUtil.startSim(folder, params);
		int stopped = CloudFDSUtil.startSim(folder, params);
		assertEquals(FDS_FEA_STATUS.RUNNING, status(run));
		// Before any run has finished there is no archive, so the request fails with an
		// HttpException.
		assertThrows(HttpException.class, () -> CloudFDSUtil.getSimulationResults(folder)); // no archive yet
		CloudFDSUtil.stopSim(params, stopped, false);
		// Sleeps just past the 1000 given to the service, after which the running sim reports
		// COMPLETED.
		Thread.sleep(1100);
		assertEquals(FDS_FEA_STATUS.COMPLETED, status(run));
		assertEquals(FDS_FEA_STATUS.STOPPED, status(stopped));

		JSONObject archive = CloudFDSUtil.getSimulationResults(folder);
		JSONObject download = CloudFDSUtil.getDownloadMetadata((Long) archive.get("id"));
		try (InputStream in = new GZIPInputStream(new URL((String) download.get("url")).openStream())) {
			// ISO-8859-1 maps each byte to one char, so the tar header survives and the entry name
			// is at the start.
			String tar = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			assertTrue(tar.startsWith("room.fds") && tar.contains("&HEAD CHID='room' /"), tar);
		}
	}

	@Test
	void aWrongKeyIsRefused() {
		// A wrong key in the run parameters is refused.
		assertThrows(HttpException.class,
				() -> CloudFDSUtil.getUploadLocation(new File("room.fds"), "room.fds_1", params("wrong")));
		// A wrong key in the preferences is refused too; it is then reset to k3y so later tests
		// keep a valid key.
		EltaBex.setPref(PyroPrefs.FDSFEA_ApiKey, "wrong", false);
		assertThrows(HttpException.class, () -> CloudFDSUtil.getDownloadMetadata(1));
		EltaBex.setPref(PyroPrefs.FDSFEA_ApiKey, "k3y", false);
	}
}

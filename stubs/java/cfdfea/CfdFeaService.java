// Stand-in for the CFD FEA cloud service: an HTTP server on 127.0.0.1 that runs no FDS but packs a folder's files.
package cfdfea;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.GZIPOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The service for one API key: {@code cfdfea.CfdFeaService <port> <api-key>}. */
public class CfdFeaService {
	private static final int COMPLETED = 10, RUNNING = 30, STOPPED = 50;

	private final HttpServer d_server;
	private final String d_key;
	private final long d_runMillis;
	private final Path d_store = Files.createTempDirectory("cfdfea");
	private final Map<String, Path> d_uploads = new HashMap<>();
	private final List<Path> d_files = new ArrayList<>();
	private final List<JSONObject> d_sims = new ArrayList<>();

	/** Starts on a port (0: a free one); a simulation runs for runMillis. */
	public CfdFeaService(int port, String apiKey, long runMillis) throws IOException {
		d_key = apiKey;
		d_runMillis = runMillis;
		d_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		d_server.createContext("/", this::handle);
		d_server.start();
	}

	/** The address to give the program as eltabex.cfdfea.uri. */
	public String getUri() {
		return "http://127.0.0.1:" + d_server.getAddress().getPort();
	}

	public void stop() {
		d_server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		CfdFeaService service = new CfdFeaService(Integer.parseInt(args[0]), args[1], 5000);
		System.out.println("CFD FEA stand-in at " + service.getUri() + ", files in " + service.d_store);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/upload/")) {
				Path file = d_uploads.remove(path.substring(8));
				Files.createDirectories(file.getParent());
				Files.copy(ex.getRequestBody(), file);
				reply(ex, 200, "{}".getBytes());
			} else if (path.startsWith("/download/")) {
				reply(ex, 200, Files.readAllBytes(d_files.get(Integer.parseInt(path.substring(10)) - 1)));
			} else if (!d_key.equals(ex.getRequestHeaders().getFirst("api-key"))) {
				reply(ex, 401, error("Invalid API key"));
			} else {
				api(ex, ex.getRequestMethod() + " " + path.substring("/api/v1/".length()));
			}
		} catch (Exception e) {
			reply(ex, 400, error(e.toString()));
		}
	}

	private void api(HttpExchange ex, String call) throws Exception {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject data = body.isEmpty() ? null : (JSONObject) ((JSONObject) new JSONParser().parse(body)).get("data");
		String[] parts = call.split("/");
		Object res;
		if (call.equals("POST storage/upload/url")) {
			String token = UUID.randomUUID().toString();
			d_uploads.put(token, d_store.resolve((String) data.get("dirname")).resolve((String) data.get("basename")));
			res = json("url", getUri() + "/upload/" + token);
		} else if (call.equals("POST storage/view")) {
			Path file = d_store.resolve(((String) data.get("path")).replace('\\', '/'));
			if (!Files.exists(file) && file.endsWith("FDS.tar.gz") && d_sims.stream().anyMatch(s -> status(s)
					== COMPLETED && file.getParent().equals(d_store.resolve((String) s.get("folder"))))) {
				pack(file);
			}
			if (!Files.exists(file)) throw new IOException("No such file");
			d_files.add(file);
			res = json("id", (long) d_files.size());
		} else if (parts[0].equals("GET storage")) {
			res = json("url", getUri() + "/download/" + parts[1]);
		} else if (call.equals("POST simulation")) {
			res = d_sims.size() + 1L;
			data.put("id", res);
			data.put("start", System.currentTimeMillis());
			d_sims.add(data);
		} else if (parts.length == 3) {
			JSONObject sim = d_sims.get(Integer.parseInt(parts[1]) - 1);
			if (status(sim) == RUNNING) sim.put("stopped", true);
			res = "{}";
		} else {
			d_sims.forEach(sim -> sim.put("status", status(sim)));
			res = JSONArray.toJSONString(d_sims);
		}
		reply(ex, 200, String.valueOf(res).getBytes(StandardCharsets.UTF_8));
	}

	private int status(JSONObject sim) {
		return sim.containsKey("stopped") ? STOPPED
				: System.currentTimeMillis() - (Long) sim.get("start") < d_runMillis ? RUNNING : COMPLETED;
	}

	/** Packs the files of an archive's folder into it (tar.gz). */
	private static void pack(Path archive) throws IOException {
		File[] files = archive.getParent().toFile().listFiles();
		try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(archive))) {
			for (File file : files) {
				byte[] content = Files.readAllBytes(file.toPath());
				byte[] block = new byte[512];
				put(block, 0, file.getName());
				put(block, 100, "0000644\0" + "0000000\0" + "0000000\0"
						+ String.format("%011o\0%011o\0        0", content.length, System.currentTimeMillis() / 1000));
				put(block, 257, "ustar\0" + "00");
				int sum = 0;
				for (byte b : block) sum += b & 0xff;
				put(block, 148, String.format("%06o\0", sum));
				out.write(block);
				out.write(content);
				out.write(new byte[-content.length & 511]);
			}
			out.write(new byte[1024]);
		}
	}

	private static void put(byte[] block, int at, String text) {
		System.arraycopy(text.getBytes(StandardCharsets.ISO_8859_1), 0, block, at, text.length());
	}

	private static JSONObject json(String key, Object value) {
		JSONObject json = new JSONObject();
		json.put(key, value);
		return json;
	}

	private static byte[] error(String message) {
		return json("error", message).toJSONString().getBytes(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}

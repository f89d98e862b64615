// The replacement backend (stubs/server): it stands in for the app's own backend (app_gateway), the JUHE
// recharge API and the APIX utility-bill API, none of which can be had here. The app reaches it through
// the JVM's proxy setting (http.proxyHost/http.proxyPort); it routes by the request's path (the three APIs'
// paths do not overlap) and keeps its state in memory, starting from the JSON file named by the setting
// backend.seed.
// Run on its own: java ... com.welsatix.server.BackendServer [port]
package com.welsatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class BackendServer {
	static final Logger LOG = Logger.getLogger("backend");
	private static final byte[] IV = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

	interface Handler {
		JSONObject handle(Request r) throws Exception;
	}

	/** A refusal that goes back to the app as {"status":"0","error_desc":…}. */
	static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	public final JSONObject db;
	final Map<String, String> smsCodes = new HashMap<>();
	final java.util.Random random = new java.util.Random();
	final File seedDir;
	/** Where uploaded files are kept; they are served beside the starting data's files. */
	final File uploads = Files.createTempDirectory("backend-uploads").toFile();
	private final Map<String, Handler> routes = new HashMap<>();
	private HttpServer server;

	private final File seed;

	public BackendServer(File seed) throws IOException, JSONException {
		this.seed = seed;
		db = new JSONObject();
		reset();
		seedDir = seed.getAbsoluteFile().getParentFile();
		new AppGateway(this).register();
		new Sellers(this).register();
		new Orders(this).register();
		new Finance(this).register();
		new Recharges(this).register();
		new Porters(this).register();
		new Messages(this).register();
	}

	/** Back to the starting data. */
	public synchronized void reset() throws IOException, JSONException {
		JSONObject fresh = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		for (String key : new ArrayList<>(toList(db.keys()))) {
			db.remove(key);
		}
		for (String key : toList(fresh.keys())) {
			db.put(key, fresh.get(key));
		}
		smsCodes.clear();
	}

	private static List<String> toList(java.util.Iterator<String> keys) {
		List<String> out = new ArrayList<>();
		keys.forEachRemaining(out::add);
		return out;
	}

	/** The seed named by the setting backend.seed, else stubs/server/seed.json. */
	public static BackendServer fromSetting() throws IOException, JSONException {
		return new BackendServer(new File(System.getProperty("backend.seed", "stubs/server/seed.json")));
	}

	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts on loopback (port 0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP at the server, as a device's proxy setting would. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** The last login code issued for a mobile (what the SMS would have carried). */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public void stop() {
		server.stop(0);
	}

	/** Keeps an uploaded file and returns the address at which it is served. */
	String store(byte[] content) throws IOException {
		String name = "upload" + System.nanoTime() + ".jpg";
		Files.write(new File(uploads, name).toPath(), content);
		return "http://www.app-gateway.example/files/" + name;
	}

	/** The place of the starting data's region table: [id, pid, level, name]. */
	JSONArray place(int id) throws JSONException {
		JSONArray places = db.getJSONArray("places");
		for (int i = 0; i < places.length(); i++) {
			if (places.getJSONArray(i).getInt(0) == id) {
				return places.getJSONArray(i);
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Request r = new Request(exchange);
			if (r.path.startsWith("/files/")) {
				String name = new File(r.path.substring(7)).getName();
				File file = new File(uploads, name).isFile() ? new File(uploads, name) : new File(seedDir, "files/" + name);
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				send(exchange, file.isFile() ? 200 : 404, body);
				return;
			}
			Handler handler = routes.get(r.path);
			JSONObject answer;
			if (handler == null) {
				send(exchange, 404, ("no route " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			synchronized (this) {
				try {
					answer = handler.handle(r);
				} catch (Refusal e) {
					answer = r.path.startsWith("/app_gateway/") ? new JSONObject().put("status", "0").put("error_desc", e.getMessage()).put("error", e.getMessage())
							: new JSONObject().put("error_code", 1).put("reason", e.getMessage());
				}
			}
			String said = answer.toString();
			LOG.info(r.host + r.path + " " + r.params + " -> " + (said.length() > 300 ? said.substring(0, 300) + "…" : said));
			send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			LOG.warning("failed: " + e);
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/* ---------------- helpers shared by the handlers ---------------- */

	static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("status", "1").put("data", data);
	}

	static JSONObject msg(String msg) throws JSONException {
		return ok(new JSONObject().put("msg", msg));
	}

	JSONArray table(String name) throws JSONException {
		if (!db.has(name)) {
			db.put(name, new JSONArray());
		}
		return db.getJSONArray(name);
	}

	static List<JSONObject> rows(JSONArray table) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < table.length(); i++) {
			out.add(table.getJSONObject(i));
		}
		return out;
	}

	public JSONObject find(String table, String key, Object value) {
		JSONArray rows = db.optJSONArray(table);
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (String.valueOf(value).equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	int nextId(String table, String key) throws JSONException {
		int max = 0;
		for (JSONObject row : rows(table(table))) {
			max = Math.max(max, row.optInt(key));
		}
		return max + 1;
	}

	/** Cursor paging: the rows below start_id (all when it is 0), newest first, at most num. */
	static JSONArray page(List<JSONObject> rows, String key, Request r) throws JSONException {
		int start = parseInt(r.get("start_id")), num = parseInt(r.get("num"));
		rows.sort((a, b) -> Integer.compare(b.optInt(key), a.optInt(key)));
		JSONArray out = new JSONArray();
		for (JSONObject row : rows) {
			if ((start <= 0 || row.optInt(key) < start) && (num <= 0 || out.length() < num)) {
				out.put(row);
			}
		}
		return out;
	}

	static int parseInt(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The text of a verify value, tried with each key of the setting des_keys; null when none opens it. */
	String decrypt(String verify, java.util.function.Predicate<String> plausible) throws JSONException {
		JSONArray keys = db.getJSONArray("des_keys");
		for (int i = 0; i < keys.length() && verify.length() % 16 == 0 && verify.matches("[0-9a-fA-F]+"); i++) {
			try {
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE,
						SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keys.getString(i).getBytes(StandardCharsets.UTF_8))),
						new IvParameterSpec(IV));
				byte[] bytes = new byte[verify.length() / 2];
				for (int b = 0; b < bytes.length; b++) {
					bytes[b] = (byte) Integer.parseInt(verify.substring(2 * b, 2 * b + 2), 16);
				}
				String text = new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
				if (plausible.test(text)) {
					return text;
				}
			} catch (Exception e) {
				// not this key
			}
		}
		return null;
	}

	/** The user whose uid#username the verify value carries. */
	JSONObject user(Request r) throws Exception {
		String text = decrypt(r.get("verify"), t -> t.matches("\\d+#.*"));
		if (text != null) {
			int hash = text.indexOf('#');
			JSONObject user = find("users", "uid", text.substring(0, hash));
			if (user != null && user.optString("username").equals(text.substring(hash + 1))) {
				return user;
			}
		}
		throw new Refusal("请先登录");
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = fromSetting();
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("backend on 127.0.0.1:" + port + " (set http.proxyHost=127.0.0.1 http.proxyPort=" + port + ")");
	}
}

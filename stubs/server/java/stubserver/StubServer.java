/*
 * Stand-in for the app's own HTTP/JSON server, which can't be had. It serves the app's calls from
 * the data in stubs/server/data.json: the drawer categories, paged article feeds (top, by
 * category, saved by a device), saving and removing per device, article detail, device
 * registration and notification tracking, the audio list, the latest app version and a
 * placeholder for every image. The app keeps its .example URLs: the JVM's http.proxyHost and
 * http.proxyPort settings send HttpURLConnection here, and jdk.net.hosts.file sends AQuery's
 * image requests to port 80 of this machine, which this server also takes when it may.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	private static StubServer running;

	private final JSONObject data;
	private final byte[] placeholder;
	private final int pageSize;
	/** Saved article ids by device id. */
	private final Map<String, Set<String>> saved = new HashMap<>();
	/** Every form each page was called with, in order. */
	private final Map<String, List<Map<String, String>>> calls = new HashMap<>();

	private StubServer(String dir) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "data.json")), StandardCharsets.UTF_8));
		placeholder = Files.readAllBytes(Paths.get(dir, "placeholder.png"));
		pageSize = data.getInt("pageSize");
	}

	/**
	 * Starts the server once per JVM on the port in http.proxyHost's http.proxyPort, with the data
	 * in the stub.data folder, and returns it.
	 */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			StubServer server = new StubServer(System.getProperty("stub.data", "stubs/server"));
			server.listen(Integer.parseInt(System.getProperty("http.proxyPort")));
			try {
				server.listen(80);
			} catch (IOException e) {
				System.out.println("stub server: port 80 not taken (" + e + "); images won't load");
			}
			running = server;
		}
		return running;
	}

	private void listen(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	/** The forms that the page (such as "register_device.php") was called with so far. */
	public synchronized List<Map<String, String>> calls(String page) {
		List<Map<String, String>> list = calls.get(page);
		return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String page = path.substring(path.lastIndexOf('/') + 1);
			if (page.endsWith(".png") || page.endsWith(".jpg")) {
				send(exchange, 200, "image/png", placeholder);
				return;
			}
			Map<String, String> form = parseForm(exchange.getRequestBody());
			Object answer;
			synchronized (this) {
				List<Map<String, String>> list = calls.get(page);
				if (list == null) {
					calls.put(page, list = new ArrayList<>());
				}
				list.add(form);
				answer = answer(page, form);
			}
			if (answer == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String page, Map<String, String> form) throws JSONException {
		String imei = form.containsKey("imei") ? form.get("imei") : "";
		switch (page) {
		case "categories.php":
			return ok().put("results", data.getJSONArray("categories"));
		case "top_news.php":
			return page(articles(null, null, imei), form);
		case "category_news.php":
			return page(articles(form.get("categoryID"), null, imei), form);
		case "saved_news.php":
			return page(articles(null, savedSet(imei), imei), form);
		case "save_news.php":
		case "remove_saved_news.php":
			if (article(form.get("newsID")) == null) {
				return new JSONObject().put("success", 0);
			}
			if (page.startsWith("save")) {
				savedSet(imei).add(form.get("newsID"));
			} else {
				savedSet(imei).remove(form.get("newsID"));
			}
			return ok();
		case "news_detail.php":
			JSONObject article = article(form.get("newsID"));
			if (article == null) {
				return new JSONObject().put("success", 0).put("results", new JSONArray());
			}
			return ok().put("results", new JSONArray().put(withSaved(article, imei)));
		case "register_device.php":
		case "notification_track.php":
			return ok();
		case "latest_version.php":
			return ok().put("version", data.getString("latestVersion"));
		case "read_audios.php":
			return data.getJSONArray("audios");
		default:
			return null;
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", 1);
	}

	private Set<String> savedSet(String imei) {
		Set<String> set = saved.get(imei);
		if (set == null) {
			saved.put(imei, set = new LinkedHashSet<>());
		}
		return set;
	}

	private JSONObject article(String newsID) throws JSONException {
		JSONArray all = data.getJSONArray("articles");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("newsID").equals(newsID)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject withSaved(JSONObject article, String imei) throws JSONException {
		return new JSONObject(article.toString()).put("isSaved",
				savedSet(imei).contains(article.getString("newsID")) ? "1" : "0");
	}

	/** The feed: every article, or those of one category, or those in one saved set. */
	private List<JSONObject> articles(String categoryID, Set<String> only, String imei) throws JSONException {
		List<JSONObject> feed = new ArrayList<>();
		JSONArray all = data.getJSONArray("articles");
		for (int i = 0; i < all.length(); i++) {
			JSONObject article = all.getJSONObject(i);
			if ((categoryID == null || categoryID.equals(article.getString("categoryID")))
					&& (only == null || only.contains(article.getString("newsID")))) {
				feed.add(withSaved(article, imei));
			}
		}
		return feed;
	}

	/** One page of the feed from the form's offset; success 0 when nothing is left to give. */
	private JSONObject page(List<JSONObject> feed, Map<String, String> form) throws JSONException {
		int offset = Integer.parseInt(form.get("offset"));
		JSONArray results = new JSONArray();
		for (int i = offset; i < Math.min(feed.size(), offset + pageSize); i++) {
			results.put(feed.get(i));
		}
		return new JSONObject().put("success", results.length() > 0 ? 1 : 0)
				.put("totoalNews", feed.size()).put("results", results);
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : body.toString("UTF-8").split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

// Stand-in for the game store's HTTP API (ApiUrls base URL), its version service
// (ApiUrls.latestVersionUrl) and its download host, served on 127.0.0.1.
package storeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the store routes from stubs/storeapi/catalog.json (read from the working directory)
 * and serves the files under filesDir at /files/. "{host}" in the catalog's strings becomes
 * "http://127.0.0.1:port".
 */
public final class StoreServer {

	private static final String CATALOG = "stubs/storeapi/catalog.json";
	private static final String BASE = "/gameapi/1.0";
	private static final String VERSION = "/videoapi/version/queryLatestVersion";

	private final HttpServer server;
	private final ExecutorService executor;
	private final File filesDir;
	private final Map<String, Object> catalog;
	private final String host;
	private final Map<Integer, Integer> downloads = new ConcurrentHashMap<Integer, Integer>();

	@SuppressWarnings("unchecked")
	private StoreServer(int port, File filesDir) throws IOException {
		this.filesDir = filesDir;
		String text = new String(Files.readAllBytes(new File(CATALOG).toPath()), StandardCharsets.UTF_8);
		catalog = (Map<String, Object>) new Parser(text).value();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port. */
	public static StoreServer start(int port, File filesDir) throws IOException {
		return new StoreServer(port, filesDir);
	}

	public String baseUrl() {
		return host + BASE;
	}

	public String versionUrl() {
		return host + VERSION;
	}

	/** Number of addDownloadCount calls received for the game. */
	public int downloadCount(int appId) {
		return downloads.getOrDefault(appId, 0);
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Runs the server alone: [port (8090)] [files dir (target/store)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File dir = new File(args.length > 1 ? args[1] : "target/store");
		System.out.println(start(port, dir).baseUrl());
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			// The body is read and dropped; no route looks at it, so the version POST returns the
			// catalog's version entry whatever the client sends.
			in.readAllBytes();
			String path = ex.getRequestURI().getPath();
			boolean get = "GET".equals(ex.getRequestMethod());
			List<Object> categories = (List<Object>) catalog.get("categories");
			if (get && path.equals(BASE + "/category/quickCate")) {
				List<Object> list = new ArrayList<Object>();
				for (Object o : categories) {
					Map<String, Object> entry = new LinkedHashMap<String, Object>();
					entry.put("id", ((Map<String, Object>) o).get("id"));
					entry.put("name", ((Map<String, Object>) o).get("name"));
					list.add(entry);
				}
				sendData(ex, list);
			} else if (get && path.matches(BASE + "/category/getCategoryGameList/\\d+")) {
				long id = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
				List<Object> list = new ArrayList<Object>();
				for (Object o : categories) {
					Map<String, Object> category = (Map<String, Object>) o;
					if (((Number) category.get("id")).longValue() != id) {
						continue;
					}
					for (Object g : (List<Object>) category.get("games")) {
						Map<String, Object> game = new LinkedHashMap<String, Object>((Map<String, Object>) g);
						int appId = ((Number) game.get("id")).intValue();
						// The catalog's total plus the calls counted since start; for example, 100
						// in the catalog and 2 addDownloadCount calls give 102.
						game.put("totalDownloadCount", ((Number) game.get("totalDownloadCount")).longValue()
								+ downloadCount(appId));
						list.add(game);
					}
				}
				sendData(ex, list);
			} else if (get && path.matches(BASE + "/download/addDownloadCount/\\d+")) {
				downloads.merge(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)), 1, Integer::sum);
				send(ex, 200, "{\"code\":0}");
			} else if ("POST".equals(ex.getRequestMethod()) && path.equals(VERSION)) {
				sendData(ex, catalog.get("version"));
			} else if (get && path.matches("/files/[^/]+") && !path.startsWith("/files/.")) {
				sendFile(ex, new File(filesDir, path.substring("/files/".length())));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} finally {
			ex.close();
		}
	}

	private void sendData(HttpExchange ex, Object data) throws IOException {
		StringBuilder sb = new StringBuilder("{\"data\":");
		write(data, sb);
		send(ex, 200, sb.append('}').toString());
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/** Sends the file, or its tail from N on for "Range: bytes=N-" (206). */
	private static void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		long length = file.length();
		long start = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		// Only the open-ended form is honoured: for a 1000-byte file "bytes=400-" gives 206 with
		// bytes 400-999/1000 and 600 bytes, while "bytes=0-99" or any other form gets the whole
		// file with 200.
		boolean partial = range != null && range.matches("bytes=\\d+-");
		if (partial) {
			start = Long.parseLong(range.substring(6, range.length() - 1));
			if (start >= length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(partial ? 206 : 200, length - start);
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.seek(start);
			OutputStream out = ex.getResponseBody();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
	}

	/** Writes maps, lists, strings and numbers as JSON, putting the host into strings. */
	@SuppressWarnings("unchecked")
	private void write(Object value, StringBuilder sb) {
		if (value instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				sb.append(sep);
				write(e.getKey(), sb);
				sb.append(':');
				write(e.getValue(), sb);
				sep = ",";
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object o : (List<Object>) value) {
				sb.append(sep);
				write(o, sb);
				sep = ",";
			}
			sb.append(']');
		} else if (value instanceof String) {
			sb.append('"');
			// Keys get the host too, since they pass through here as strings.
			for (char c : ((String) value).replace("{host}", host).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		} else {
			sb.append(value);
		}
	}

	/** Reads JSON objects, arrays, strings and numbers (no true/false/null). */
	private static final class Parser {

		private final String s;
		private int i;

		Parser(String s) {
			this.s = s;
		}

		Object value() {
			char c = next();
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				while (next() != '}') {
					i--;
					String key = (String) value();
					next();
					map.put(key, value());
					if (next() != ',') {
						i--;
					}
				}
				return map;
			} else if (c == '[') {
				List<Object> list = new ArrayList<Object>();
				while (next() != ']') {
					i--;
					list.add(value());
					if (next() != ',') {
						i--;
					}
				}
				return list;
			} else if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (char d; (d = s.charAt(i++)) != '"';) {
					if (d == '\\') {
						d = s.charAt(i++);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (d == 'n') {
							d = '\n';
						}
					}
					sb.append(d);
				}
				return sb.toString();
			}
			int start = i - 1;
			while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String num = s.substring(start, i);
			return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
		}

		/** Skips white space and returns the next character. */
		private char next() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return s.charAt(i++);
		}
	}
}

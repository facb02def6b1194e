// Stand-in for the game's web server (notice.asp, gift.asp, getRanks.asp, itembuy.asp,
// gcm/insert_registration.asp): GET answers a file of the same name from a folder, POST answers "OK",
// and every request's fields are kept per page, in arrival order.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	private final HttpServer server;
	private final File folder;
	private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();

	public GameServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<Map<String, String>> received(String page) {
		if (!page.startsWith("/")) {
			page = "/" + page;
		}
		List<Map<String, String>> list = requests.get(page);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	private synchronized void keep(String page, Map<String, String> fields) {
		List<Map<String, String>> list = requests.get(page);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			requests.put(page, list);
		}
		list.add(fields);
	}

	private void answer(HttpExchange exchange) throws IOException {
		try {
			String page = exchange.getRequestURI().getPath();
			boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
			String fields = post ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					: exchange.getRequestURI().getRawQuery();
			keep(page, parse(fields));
			int status = 200;
			byte[] body;
			if (post) {
				body = "OK".getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(folder, page);
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				} else {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				}
			}
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text == null) {
			return fields;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(decode(name), decode(value));
		}
		return fields;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}

/*
 * Stand-in for the app's server, which can't be had here: a JDK HttpServer on this machine that
 * answers each request the app makes from stubs/data/data.json, computing every answer from the
 * request, and serves the files in stubs/data/files.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * start loads the answers only once, with every "{server}" replaced by the given address, then
 * binds the server, and only reports a taken port. answer picks a reply by request path and query
 * parameters, and sends 404 with no body when nothing matches.
 */
public class StubServer {
	/** The answers; a test may change them. */
	public static JsonObject data;

	/** Starts the server at the app's address (Configs.ServerUrl), unless it runs already. */
	public static synchronized void start(String serverUrl) throws IOException {
		if (data != null) {
			return;
		}
		String text = new String(Files.readAllBytes(new File("stubs/data/data.json").toPath()), StandardCharsets.UTF_8);
		data = JsonParser.parseString(text.replace("{server}", serverUrl)).getAsJsonObject();
		URI uri = URI.create(serverUrl);
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			server.createContext("/", StubServer::answer);
			server.start();
		} catch (BindException e) {
			System.out.println("stub server: " + serverUrl + " is taken, " + e.getMessage());
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath().substring(1);
		JsonElement answer = null;
		byte[] body = null;
		switch (path) {
		case "login":
			JsonElement pass = data.getAsJsonObject("users").get(q.get("name"));
			JsonObject user = new JsonObject();
			boolean ok = pass != null && pass.getAsString().equals(q.get("pass"));
			user.addProperty("status", ok ? "1" : "0");
			user.addProperty("name", ok ? q.get("name") : null);
			answer = user;
			break;
		case "broadcast":
		case "living":
		case "channels":
			answer = data.get(path);
			break;
		case "programs":
			answer = data.getAsJsonObject("programs").get(q.get("id"));
			break;
		case "news":
			for (JsonElement news : data.getAsJsonArray("news")) {
				JsonObject n = news.getAsJsonObject();
				if (n.get("nodeid").getAsString().equals(q.get("nodeid")) && n.get("id").getAsString().equals(q.get("id"))) {
					answer = n;
				}
			}
			break;
		case "comments":
			JsonArray all = data.getAsJsonObject("comments").getAsJsonArray(q.get("newsid"));
			if (all != null) {
				int size = Integer.parseInt(q.get("pagesize"));
				int from = (Integer.parseInt(q.get("page")) - 1) * size;
				JsonArray page = new JsonArray();
				for (int i = from; i >= 0 && i < Math.min(from + size, all.size()); i++) {
					page.add(all.get(i));
				}
				answer = page;
			}
			break;
		default:
			File file = new File("stubs/data", path);
			if (path.startsWith("files/") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (answer != null) {
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}

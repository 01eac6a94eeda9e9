// Stand-in for the app's web service (and its image hosts), which can't be reached from here. It
// serves a content folder on 127.0.0.1:80: a GET of /a/b answers the JSON stored in a/b.json, or
// the file a/b itself (images), and 404 where there is neither. A POST of a registration or a
// newsletter sign-up is appended to its path + ".posted" in the folder and answered 200, or 400
// when the body isn't JSON or its Email is missing or blank.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class WebService {

	private static final List<String> POSTS = Arrays.asList("/ws/api/registration", "/ws/api/news/post");

	private static HttpServer server;
	private static volatile File content;

	/** Serves the folder; when the server already runs, it only changes the folder. */
	public static synchronized void serve(File folder) throws IOException {
		content = folder;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
			server.createContext("/", WebService::handle);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "web service stand-in");
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("POST") && POSTS.contains(path)) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			int status = 400;
			try {
				if (new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("Email").trim().length() > 0) {
					try (OutputStream out = new FileOutputStream(new File(content, path + ".posted"), true)) {
						out.write(body);
						out.write('\n');
					}
					status = 200;
				}
			} catch (JSONException e) {
				status = 400;
			}
			send(exchange, status, new byte[0], "text/plain");
			return;
		}
		File json = new File(content, path + ".json");
		File file = new File(content, path);
		if (json.isFile()) {
			send(exchange, 200, Files.readAllBytes(json.toPath()), "application/json; charset=utf-8");
		} else if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

}

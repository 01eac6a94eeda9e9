// Stand-in for the app's web service (and its image hosts), which can't be reached from here. It
// serves a content folder on 127.0.0.1:80, and over TLS on 127.0.0.1:443: a GET of /a/b answers
// the JSON stored in a/b.json, or the file a/b itself (images), and 404 where there is neither. A
// POST of a registration or a newsletter sign-up is appended to its path + ".posted" in the folder
// and answered 200, or 400 when the body isn't JSON or its Email is missing or blank; personal
// data of a registration is taken over TLS only, and 403 answers it over plain HTTP. The TLS
// certificate is made with the JDK's keytool for ws.example when the server starts, and this JVM
// is set to trust it, as a device trusts the real service's certificate.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class WebService {

	private static final List<String> POSTS = Arrays.asList("/ws/api/registration", "/ws/api/news/post");

	private static HttpServer server;
	private static HttpsServer secureServer;
	private static volatile File content;

	/** Serves the folder; when the server already runs, it only changes the folder. */
	public static synchronized void serve(File folder) throws IOException {
		content = folder;
		if (server == null) {
			ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "web service stand-in");
				thread.setDaemon(true);
				return thread;
			});
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
			server.createContext("/", WebService::handle);
			server.setExecutor(executor);
			server.start();
			SSLContext tls = certificate();
			secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
			secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
			secureServer.createContext("/", WebService::handle);
			secureServer.setExecutor(executor);
			secureServer.start();
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		}
	}

	/** A fresh self-signed certificate for ws.example, both served and trusted. */
	private static SSLContext certificate() throws IOException {
		char[] password = "stand-in".toCharArray();
		File store = File.createTempFile("web-service-stand-in", ".p12");
		store.delete();
		store.deleteOnExit();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
					"-alias", "ws", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=ws.example",
					"-ext", "SAN=dns:ws.example").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			return tls;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("POST") && POSTS.contains(path)) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			int status = 400;
			try {
				if (path.equals(POSTS.get(0)) && !(exchange instanceof HttpsExchange)) {
					status = 403;
				} else if (new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("Email").trim().length() > 0) {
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

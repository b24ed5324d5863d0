package lectureserver;

// Stand-in for the lecture server (www.lectures.example, www.lessons-host.example), which can't be
// had here. Written from the app's calls, it listens on 127.0.0.1:80 and, for add_user, with TLS on
// 127.0.0.1:443; stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points the app's host names
// at it. Its key for www.lessons-host.example is stubs/lessons-host.p12, which the JVM trusts as
// -Djavax.net.ssl.trustStore (surefire's argLine).
//   GET /request/get_url/<fileName>/<lectureId>     200 {"url": ...} when videos/ holds fileName, else 404
//   GET /videos/<fileName>                          the video file itself
//   GET /request/add_user/<age>/<email>/<phone>/    (TLS only) keeps the three values, a line each call

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LectureServer {
	private static final File KEY_STORE = new File("stubs/lessons-host.p12");
	private static final char[] PASSWORD = "lessons-host".toCharArray();
	private final HttpServer server;
	private final HttpsServer secureServer;
	private final File videos;
	private final File users;

	public LectureServer(File videos, File users) throws IOException {
		this.videos = videos;
		this.users = users;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/request/get_url/", this::getUrl);
		server.createContext("/videos/", this::video);
		secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secureServer.createContext("/request/add_user/", this::addUser);
	}

	private static SSLContext tls() throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance(KEY_STORE, PASSWORD);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void start() {
		server.start();
		secureServer.start();
	}

	public void stop() {
		server.stop(0);
		secureServer.stop(0);
	}

	private static String[] parts(HttpExchange exchange, String context) {
		return exchange.getRequestURI().getRawPath().substring(context.length()).split("/");
	}

	private void getUrl(HttpExchange exchange) throws IOException {
		String fileName = parts(exchange, "/request/get_url/")[0];
		if (!new File(videos, fileName).isFile()) {
			send(exchange, 404, new byte[0]);
			return;
		}
		String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/videos/" + fileName;
		send(exchange, 200, new Gson().toJson(Collections.singletonMap("url", url)).getBytes(StandardCharsets.UTF_8));
	}

	private void video(HttpExchange exchange) throws IOException {
		File file = new File(videos, parts(exchange, "/videos/")[0]);
		send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
	}

	private void addUser(HttpExchange exchange) throws IOException {
		String[] values = parts(exchange, "/request/add_user/");
		StringBuilder line = new StringBuilder();
		for (String value : values)
			line.append(line.length() == 0 ? "" : "\t").append(URLDecoder.decode(value, StandardCharsets.UTF_8));
		System.out.println("add_user: " + line);
		users.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(users, StandardCharsets.UTF_8, true)) {
			writer.write(line + "\n");
		}
		send(exchange, 200, new byte[0]);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

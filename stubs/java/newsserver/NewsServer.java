// Stand-in for the news sites and the push-registration server that the app's fixed URLs name.
// It serves the files of a folder by request path, whatever the host (the JVM's
// http.proxyHost/http.proxyPort point the app's HttpURLConnections at it), and keeps what is
// posted to it in that folder, one line per post.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class NewsServer {

	private final HttpServer server;

	private final File folder;

	private NewsServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	/** Starts a server on 127.0.0.1 serving folder; port 0 takes any free port. */
	public static NewsServer start(File folder, int port) throws IOException {
		return new NewsServer(folder, port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		// Through a proxy the request URI is the whole URL: only its path counts.
		File file = new File(folder, exchange.getRequestURI().getPath());
		if ("POST".equals(exchange.getRequestMethod())) {
			keep(file, exchange.getRequestBody());
			exchange.sendResponseHeaders(200, -1);
		} else if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	/** Appends the posted body to file as one line. */
	private synchronized void keep(File file, InputStream in) throws IOException {
		byte[] body = in.readAllBytes();
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file, true);
		try {
			out.write(body);
			out.write('\n');
		} finally {
			out.close();
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".xml")) {
			return "text/xml; charset=utf-8";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		} else if (n.endsWith(".html") || n.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	/** Serves the folder args[0] (stubs/feeds by default) on port args[1] (any free port by default). */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/feeds");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		NewsServer server = start(folder, port);
		System.out.println(server.port());
	}
}

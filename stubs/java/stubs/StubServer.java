package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * Stand-in for the outside web servers the app calls (weather pages, the app's own service, the
 * jokes site, icon and image addresses). It listens on 127.0.0.1 and is reached as the HTTP proxy
 * (http.proxyHost / http.proxyPort), so each request arrives with its absolute URI, host included,
 * and the app's own addresses are never dialled. Every answer is computed from the request and the
 * data files under stubs/data.
 *
 * Start: java -cp target/test-classes stubs.StubServer [port]   (default port 8088)
 */
public class StubServer {

	/** One answer: status, content type and body. */
	public static class Answer {
		public final int status;
		public final String type;
		public final byte[] body;

		public Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** The part of the stand-in that serves some hosts; null when the request is not its own. */
	public interface Pages {
		Answer answer(String method, URI uri, byte[] body) throws Exception;
	}

	private static final Pages[] PAGES = { new WeatherPages(), new ServicePages(), new JokePages() };

	private final HttpServer server;

	public StubServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			URI uri = exchange.getRequestURI();
			Answer answer = null;
			for (Pages pages : PAGES) {
				answer = pages.answer(exchange.getRequestMethod(), uri, body.toByteArray());
				if (answer != null) {
					break;
				}
			}
			if (answer == null) {
				answer = new Answer(404, "text/plain", ("no page " + uri).getBytes("UTF-8"));
			}
			exchange.getResponseHeaders().set("Content-Type", answer.type);
			exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer.body);
			out.close();
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		new StubServer(port);
		System.out.println("stub server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}
}

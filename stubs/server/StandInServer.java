/*
 * Stand-in for the game's stats server and the order-query server, which can't be had: one small HTTP
 * server on loopback that records every request it gets. The stats path answers "ok"; the query path
 * answers XML whose ReturnCode is 0 only for an orderID marked paid by a test's own markPaid call, 1 otherwise.
 * Start: java -cp target/classes server.StandInServer [port]
 * The app reaches it through the JVM's http.proxyHost=localhost and http.proxyPort=<port> settings.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

	public static final String STATS_PATH = "/gmgdsmng/mobileController/buyGoodsBill.do";
	public static final String QUERY_PATH = "/mm/query";

	public static class Request {
		public final String path;
		public final Headers headers;
		public final Map<String, String> params;

		Request(String path, Headers headers, Map<String, String> params) {
			this.path = path;
			this.headers = headers;
			this.params = params;
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<>();
	private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		requests.add(new Request(path, exchange.getRequestHeaders(), params));
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + params);
		int status = 200;
		String answer;
		if (STATS_PATH.equals(path)) {
			answer = "ok";
		} else if (QUERY_PATH.equals(path)) {
			answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><ReturnCode>"
					+ (paidOrders.contains(params.get("orderID")) ? 0 : 1) + "</ReturnCode></Response>";
		} else {
			status = 404;
			answer = "not found";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on localhost:" + server.port());
	}
}

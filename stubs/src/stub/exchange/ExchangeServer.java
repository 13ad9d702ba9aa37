package stub.exchange;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's exchange-code server, on loopback only. It answers GET
 * /wnsv2/tsexchange.do?code=... and refuses every code with a message; no code ever passes.
 * Start: java stub.exchange.ExchangeServer [port] (default 8765).
 */
public class ExchangeServer {
	public static final String REFUSAL = "兑换码无效。";

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/wnsv2/tsexchange.do", exchange -> {
			byte[] body = REFUSAL.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("exchangeurl=http://127.0.0.1:" + server.getAddress().getPort() + "/wnsv2/tsexchange.do");
	}
}

/*
 * Replacement for the game's login and order servers, which can't be had here: one small HTTP
 * server on localhost, at the port and with the uapi key and secret of developerInfo.properties.
 * /login checks a session: ok with the user id as ext when key and secret match and ext1 and ext2
 * are given. /order gives a new order id when key and secret match and money and product_id are
 * given. Anything else is {"status":"fail"}.
 */
package com.elravik.gameserver;

import com.elravik.framework.Wrapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
	private static final String FAIL = "{\"status\":\"fail\"}";

	private final HttpServer mServer;
	private final String mKey;
	private final String mSecret;
	private final AtomicLong mLastOrderId = new AtomicLong(System.currentTimeMillis());

	private GameServer() throws IOException {
		Hashtable<String, String> info = Wrapper.getDeveloperInfo();
		mKey = info.get("uApiKey");
		mSecret = info.get("uApiSecret");
		int port = URI.create(info.get("oauthLoginServer")).getPort();
		mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		mServer.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
		mServer.createContext("/order", exchange -> answer(exchange, order(form(exchange))));
	}

	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		server.mServer.start();
		return server;
	}

	public void stop() {
		mServer.stop(0);
	}

	private String login(Map<String, String> form) {
		if (!signed(form) || empty(form.get("ext1")) || empty(form.get("ext2"))) {
			return FAIL;
		}
		return "{\"status\":\"ok\",\"ext\":\"" + form.get("ext1") + "\"}";
	}

	private String order(Map<String, String> form) {
		if (!signed(form) || empty(form.get("money")) || empty(form.get("product_id"))) {
			return FAIL;
		}
		return "{\"status\":\"ok\",\"data\":{\"order_id\":\"" + mLastOrderId.incrementAndGet() + "\"}}";
	}

	private boolean signed(Map<String, String> form) {
		return mKey.equals(form.get("uapi_key")) && mSecret.equals(form.get("uapi_secret"));
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

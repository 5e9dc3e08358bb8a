package com.games.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the game's order server (PayManager.getItemBuyID posts UserID, ProductID, ... and reads
 * an order id, tags stripped) and update server (UpdateManager reads {"versionCode":N,"url":"..."}),
 * on 127.0.0.1 at a free port.
 */
public class StandInServer {

	private final HttpServer server;
	private final AtomicInteger orders = new AtomicInteger();

	private StandInServer(HttpServer server, final int newestVersionCode, final String downloadUrl) {
		this.server = server;
		server.createContext("/order", ex -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String orderId = orders.incrementAndGet() + "-" + form.get("UserID") + "-" + form.get("ProductID");
			answer(ex, "text/html", "<OrderID>" + orderId + "</OrderID>");
		});
		server.createContext("/update", ex -> {
			JsonObject json = new JsonObject();
			json.addProperty("versionCode", newestVersionCode);
			json.addProperty("url", downloadUrl);
			answer(ex, "application/json", json.toString());
		});
		server.start();
	}

	public static StandInServer start(int newestVersionCode, String downloadUrl) {
		try {
			return new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), newestVersionCode, downloadUrl);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String orderUrl() {
		return base() + "/order";
	}

	public String updateUrl() {
		return base() + "/update";
	}

	public void stop() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void answer(HttpExchange ex, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}

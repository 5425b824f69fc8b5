package com.cylatix.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's server, on this machine at the port of HYUP_SERVER_URL. It verifies
 * logins (a stable user per guest id, empty data refused) and creates orders (state 1, the
 * caller's extension and product). Orders are not switched to the web pay page unless a test
 * calls setSwitched; setOrderState makes it answer another order state.
 */
public class HYUPServer {

	public static final int PORT = 18601;
	private static final Map<String, Integer> users = new ConcurrentHashMap<String, Integer>();
	private static final AtomicInteger nextID = new AtomicInteger(1000);
	private static volatile int orderState = 1;
	private static volatile int switched = 0;
	private static volatile String discount = null;

	/**
	 * Starts the server; one already listening on the port is kept.
	 */
	public static void start() throws IOException {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					Map<String, String> params = readForm(exchange.getRequestBody());
					String path = exchange.getRequestURI().getPath();
					JSONObject answer = "/user/getToken".equals(path) ? getToken(params)
							: "/pay/getOrderID".equals(path) ? getOrderID(params) : null;
					byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
					exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
			});
			server.start();
		} catch (BindException e) {
			// already running
		}
	}

	public static void setOrderState(int state) {
		orderState = state;
	}

	public static void setSwitched(boolean isSwitched, String orderDiscount) {
		switched = isSwitched ? 1 : 0;
		discount = orderDiscount;
	}

	private static JSONObject getToken(Map<String, String> params) {
		String guest = params.get("extension");
		JSONObject json = new JSONObject();
		try {
			if (guest == null || guest.isEmpty()) {
				return json.put("state", 0);
			}
			Integer userID = users.get(guest);
			if (userID == null) {
				users.putIfAbsent(guest, nextID.incrementAndGet());
				userID = users.get(guest);
			}
			JSONObject data = new JSONObject().put("userID", userID).put("username", "guest" + userID)
					.put("token", Integer.toHexString((guest + userID).hashCode()));
			return json.put("state", 1).put("data", data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject getOrderID(Map<String, String> params) {
		JSONObject json = new JSONObject();
		try {
			if (orderState != 1) {
				return json.put("state", orderState);
			}
			JSONObject data = new JSONObject().put("orderID", String.valueOf(System.nanoTime()))
					.put("extension", params.get("extension")).put("productID", params.get("productID"))
					.put("switched", switched).put("discount", discount == null ? JSONObject.NULL : discount);
			return json.put("state", 1).put("data", data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}

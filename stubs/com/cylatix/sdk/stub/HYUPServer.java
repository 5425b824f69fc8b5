package com.cylatix.sdk.stub;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import stub.StubHttp;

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
		StubHttp.serve(PORT, new StubHttp.Api() {
			@Override
			public JSONObject answer(String path, Map<String, String> params) throws Exception {
				return "/user/getToken".equals(path) ? getToken(params)
						: "/pay/getOrderID".equals(path) ? getOrderID(params) : null;
			}
		});
	}

	public static void setOrderState(int state) {
		orderState = state;
	}

	public static void setSwitched(boolean isSwitched, String orderDiscount) {
		switched = isSwitched ? 1 : 0;
		discount = orderDiscount;
	}

	private static JSONObject getToken(Map<String, String> params) throws Exception {
		String guest = params.get("extension");
		if (guest == null || guest.isEmpty()) {
			return new JSONObject().put("state", 0);
		}
		Integer userID = users.get(guest);
		if (userID == null) {
			users.putIfAbsent(guest, nextID.incrementAndGet());
			userID = users.get(guest);
		}
		JSONObject data = new JSONObject().put("userID", userID).put("username", "guest" + userID)
				.put("token", Integer.toHexString((guest + userID).hashCode()));
		return new JSONObject().put("state", 1).put("data", data);
	}

	private static JSONObject getOrderID(Map<String, String> params) throws Exception {
		if (orderState != 1) {
			return new JSONObject().put("state", orderState);
		}
		JSONObject data = new JSONObject().put("orderID", String.valueOf(nextID.incrementAndGet()))
				.put("extension", params.get("extension")).put("productID", params.get("productID"))
				.put("switched", switched).put("discount", discount == null ? JSONObject.NULL : discount);
		return new JSONObject().put("state", 1).put("data", data);
	}
}

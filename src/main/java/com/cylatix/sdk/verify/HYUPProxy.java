/*
 * Posts form-encoded requests to the configured server and turns the JSON replies into tokens and
 * orders. HYUPSDK runs auth on a background thread and keeps its result as the current token.
 * getOrder reads that token, so it can only succeed after a login has been verified. Both go
 * through post, which builds the body, sends it and parses the whole reply as one JSON object.
 * Each catches every exception from post and the parsing, and returns a failed value instead of
 * throwing.
 */
package com.cylatix.sdk.verify;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls of the SDK's server (HYUP_SERVER_URL of the config). Runs off the main thread.
 */
public class HYUPProxy {

	/**
	 * Verifies the channel's login data; any failure gives a token with suc false.
	 */
	public static UToken auth(String loginData) {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("appID", String.valueOf(HYUPSDK.getInstance().getAppID()));
			params.put("channelID", String.valueOf(HYUPSDK.getInstance().getCurrChannel()));
			params.put("extension", loginData);
			JSONObject json = post("user/getToken", params);
			// Any state other than 1 counts as a failure, and the empty UToken is returned without
			// reading data.
			if (json.getInt("state") != 1) {
				Log.e("HYUPSDK", "auth failed. state:" + json.getInt("state"));
				return new UToken();
			}
			JSONObject data = json.getJSONObject("data");
			// A missing userID, username or token field throws JSONException, which the catch
			// below turns into an empty token too.
			return new UToken(data.getInt("userID"), data.getString("username"), data.getString("token"));
		} catch (Exception e) {
			Log.e("HYUPSDK", "auth failed.", e);
			return new UToken();
		}
	}

	/**
	 * Asks the server for an order of the logged-in user; null when not logged in or on failure.
	 */
	public static UOrder getOrder(PayParams params) {
		UToken token = HYUPSDK.getInstance().getUToken();
		// Covers both no login yet (null) and a failed verification (the empty token auth
		// returns).
		if (token == null || !token.isSuc()) {
			Log.e("HYUPSDK", "get order failed. not logged in");
			return null;
		}
		try {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("userID", String.valueOf(token.getUserID()));
			map.put("productID", params.getProductId());
			map.put("productName", params.getProductName());
			// Sent in hundredths: 6.0f * 100 = 600.0, which rounds to 600.
			map.put("money", String.valueOf(Math.round(params.getPrice() * 100)));
			map.put("roleID", params.getRoleId());
			map.put("serverID", params.getServerId());
			map.put("extension", params.getExtension());
			map.put("notifyUrl", params.getPayNotifyUrl());
			JSONObject json = post("pay/getOrderID", map);
			JSONObject data = json.optJSONObject("data");
			// When the reply has no data object, only the state is kept, and the other fields are
			// null or 0.
			if (data == null) {
				return new UOrder(json.getInt("state"), null, null, null, 0, null);
			}
			// orderID is required. extension and productID default to "", switched to 0, and
			// discount is null when it is absent or JSON null.
			return new UOrder(json.getInt("state"), data.getString("orderID"), data.optString("extension"),
					data.optString("productID"), data.optInt("switched"),
					data.isNull("discount") ? null : data.getString("discount"));
		} catch (Exception e) {
			Log.e("HYUPSDK", "get order failed.", e);
			return null;
		}
	}

	private static JSONObject post(String path, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are dropped, so an unset field sends no key at all rather than an empty
			// one.
			if (entry.getValue() == null) continue;
			if (body.length() > 0) body.append('&');
			// Only values are URL-encoded as UTF-8; keys are written as they stand.
			body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		// The path is appended as-is, so HYUP_SERVER_URL must end with a slash for base +
		// "user/getToken" to form a valid path.
		URL url = new URL(HYUPSDK.getInstance().getSDKParams().getString("HYUP_SERVER_URL") + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connecting and reading each give up after 10 seconds, and the timeout exception reaches
		// the caller's catch.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For an HTTP error status this throws IOException, so an error reply body is never
		// parsed.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads in 1024-byte chunks until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; ) {
			result.write(buffer, 0, n);
		}
		in.close();
		// A reply that is not a JSON object throws JSONException.
		return new JSONObject(result.toString("UTF-8"));
	}
}

package com.cylatix.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value bag: the SDK's config, and the parameters of an action event.
 */
public class SDKParams {

	private final Map<String, String> params = new HashMap<String, String>();

	public SDKParams() {
	}

	/**
	 * Keys and values are turned into strings with String.valueOf.
	 */
	public SDKParams(Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
	}

	/**
	 * A repeated key replaces the value. Returns this, so calls can be chained.
	 */
	public SDKParams put(String key, String value) {
		params.put(key, value);
		return this;
	}

	public String getString(String key) {
		return params.get(key);
	}

	/**
	 * A missing or non-numeric value throws NumberFormatException.
	 */
	public int getInt(String key) {
		return Integer.parseInt(params.get(key));
	}

	public boolean getBoolean(String key) {
		// A missing key, or any text but "true" (case ignored), gives false.
		return Boolean.parseBoolean(params.get(key));
	}

	@Override
	public String toString() {
		return params.toString();
	}
}

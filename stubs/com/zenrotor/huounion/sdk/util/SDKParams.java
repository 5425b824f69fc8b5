package com.zenrotor.huounion.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the union SDK host: the channel's params the host reads from its config.
 */
public class SDKParams {

    private final Map<String, String> params = new HashMap<String, String>();

    public SDKParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getString(String key) {
        return params.get(key);
    }
}

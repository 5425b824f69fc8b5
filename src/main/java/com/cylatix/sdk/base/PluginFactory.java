package com.cylatix.sdk.base;

import android.text.TextUtils;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the plugins the config names, as HYUP_PLUGIN_&lt;type&gt;=class[,class...]
 * (1 user, 2 pay, 8 action).
 */
public class PluginFactory {

	private static PluginFactory instance;

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * The first plugin of the type, or null when none is configured.
	 */
	public Object initPlugin(int type) {
		Map<String, Object> plugins = initPlugins(type);
		// The first in the config's order, which the LinkedHashMap keeps.
		return plugins.isEmpty() ? null : plugins.values().iterator().next();
	}

	/**
	 * Every plugin of the type by class name; a class that can't be created is logged and left out.
	 */
	public Map<String, Object> initPlugins(int type) {
		Map<String, Object> plugins = new LinkedHashMap<String, Object>();
		// Needs HYUPSDK.init to have set the params first.
		String names = HYUPSDK.getInstance().getSDKParams().getString("HYUP_PLUGIN_" + type);
		if (TextUtils.isEmpty(names)) {
			return plugins;
		}
		// Names are trimmed, so "a.B, c.D" works. A name given twice keeps a single entry.
		for (String name : names.split(",")) {
			try {
				// Each class needs a public constructor without arguments.
				plugins.put(name.trim(), Class.forName(name.trim()).newInstance());
			} catch (Exception e) {
				Log.e("HYUPSDK", "init plugin failed:" + name, e);
			}
		}
		return plugins;
	}
}

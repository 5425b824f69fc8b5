/*
 * Fans out game behaviour events such as purchase, role creation, login and level-up to each
 * loaded action plugin that accepts the event. init loads plugins once from PluginFactory into a
 * shared list. Each dispatch method then walks that list and calls the matching IAction method on
 * plugins whose isSupportMethod accepts the event's name. Before init, or when no valid plugin
 * loaded, every dispatch does nothing.
 */
package com.cylatix.sdk.plugin;

import com.cylatix.sdk.IAction;
import com.cylatix.sdk.SDKParams;
import com.cylatix.sdk.base.PluginFactory;
import com.cylatix.sdk.log.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  行为插件调用业务层，业务层进行行为上报
 *
 */
public class HYUPAction {

	private static HYUPAction instance;
	/**
	 * Set before loading starts, so a second init returns at once even if the first one threw and
	 * loaded nothing; there is no retry.
	 */
	private volatile boolean inited = false;
	/**
	 * Copy-on-write so the unlocked dispatch loops can iterate while init adds plugins, without
	 * ConcurrentModificationException.
	 */
	private List<IAction> actionPlugins;
	
	private HYUPAction() {
		actionPlugins = new CopyOnWriteArrayList<IAction>();
	}
	
	public static synchronized HYUPAction getInstance() {
		if(instance == null) {
			instance = new HYUPAction();
		}
		return instance;
	}
	
	public void buy(SDKParams sdkParams) {
		// The string passed to isSupportMethod must match what each plugin expects; an exception
		// from one plugin leaves the loop, so later plugins miss this event.
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("buy")) {
				actionPlugin.buy(sdkParams);
			}
		}
	}
	
	public void createRole(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("createRole")) {
				actionPlugin.createRole(sdkParams);
			}
		}
	}
	
	public void customEvent(String key, SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("customEvent")) {
				actionPlugin.customEvent(key, sdkParams);
			}
		}
	}
	
	public void enterGame(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("enterGame")) {
				actionPlugin.enterGame(sdkParams);
			}
		}
	}
	
	public synchronized void init() {
		if(inited) {
			Log.w("HYUPSDK", "HYUPAction is already inited. just ignore.");
			return;
		}
		inited = true;
		Log.d("HYUPSDK", "HYUPAction begin init...");
		try {
			// 8: action plugin type
			Map<String, Object> plugins = PluginFactory.getInstance().initPlugins(8);
			// A null or empty result leaves the list empty and turns every dispatch method into a
			// no-op.
			if(plugins == null || plugins.size() == 0) return;
			Iterator<String> pluginNames = plugins.keySet().iterator();
			while(pluginNames.hasNext()) {
				String pluginName = pluginNames.next();
				Object plugin = plugins.get(pluginName);
				// Entries that are not IAction are logged and dropped; plugins are added, and
				// later called, in the map's key iteration order.
				if(plugin instanceof IAction) {
					actionPlugins.add((IAction) plugin);
					Log.d("HYUPSDK", "init ad action plugin . add a new plugin:"+pluginName);
					continue;
				}
				Log.w("HYUPSDK", "init ad action plugin failed. an invalid plugin type for plugin:"+pluginName);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void levelUp(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("levelUp")) {
				actionPlugin.levelUp(sdkParams);
			}
		}
	}
	
	public void login(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("login")) {
				actionPlugin.login(sdkParams);
			}
		}
	}
	
	public void purchase(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("purchase")) {
				actionPlugin.purchase(sdkParams);
			}
		}
	}
	
	public void register(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("register")) {
				actionPlugin.register(sdkParams);
			}
		}
	}
	
	public void task(SDKParams sdkParams) {
		for(IAction actionPlugin : actionPlugins) {
			if(actionPlugin.isSupportMethod("task")) {
				actionPlugin.task(sdkParams);
			}
		}
	}
	
}

/*
 * Captures the generic List<ConfigEntry> type for Gson, because the subclass keeps the type
 * argument available at runtime.
 */
package com.lansavik.general.config;

import java.util.List;

class ConfigListType extends  com.google.gson.reflect.TypeToken<List<ConfigEntry>> {
	final ConfigFetcher owner;

	ConfigListType(ConfigFetcher conf) {
		owner=conf;
	}
}

/*
 * Holds one configuration key and value pair as deserialized from the fetched JSON list.
 */
package com.lansavik.general.config;

import com.google.gson.annotations.SerializedName;

class ConfigEntry {
	@SerializedName("ckey")
	public String key;
	@SerializedName("cvalue")
	public String value;

	private ConfigEntry() {
	}
}

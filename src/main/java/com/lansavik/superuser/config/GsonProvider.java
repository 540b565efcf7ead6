/*
 * Lazily builds one shared Gson that writes null fields, turns Java field names into lower-case
 * underscore JSON names, and sends every JsonEntity subtype through JsonEntityAdapter.
 */
package com.lansavik.superuser.config;

import com.external.json.adapter.JsonEntity;
import com.external.json.adapter.JsonEntityAdapter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
	private static Gson gson = null;

	public static Gson getGson() {
		if (gson == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeHierarchyAdapter(JsonEntity.class, new JsonEntityAdapter());
			gsonBuilder.serializeNulls();
			gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
			gson = gsonBuilder.create();
		}
		return gson;
	}

}

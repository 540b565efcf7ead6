/*
 * JsonEntity for a promo list: reads code and the items array, building one RecommendApp per
 * element.
 */
package com.recommend.sdk.model;

import com.external.json.adapter.JsonEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lansavik.general.helper.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A promo list answer: a status code (0 is success) and its apps.
 */
public class PromoListResult implements JsonEntity {
	private int code;
	public List<RecommendApp> items;

	@Override
	public void read(JsonHelper json) {
		// A missing code reads as -1, which isFailed treats as failure.
		code = json.getInt("code", -1);
		JsonArray arr = json.getArray("items");
		if (arr != null) {
			items = new ArrayList<RecommendApp>(arr.size());
			for (JsonElement e : arr) {
				RecommendApp app = new RecommendApp();
				// Each element must be a JSON object; getAsJsonObject throws for anything else.
				app.read(new JsonHelper(e.getAsJsonObject()));
				items.add(app);
			}
		}
	}

	public boolean isFailed() {
		// Fails when code is non-zero or there was no items array; an empty array still counts as
		// success.
		return code != 0 || items == null;
	}
}

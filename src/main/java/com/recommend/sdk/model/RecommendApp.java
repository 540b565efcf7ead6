/*
 * JsonEntity holding one recommended app's strings, read by key in read and exposed through plain
 * getters.
 */
package com.recommend.sdk.model;

import com.external.json.adapter.JsonEntity;
import com.lansavik.general.helper.JsonHelper;

/**
 * One app of a promo list.
 */
public class RecommendApp implements JsonEntity {
	private String name;
	private String packageName;
	private String title;
	private String message;
	private String url;

	@Override
	public void read(JsonHelper json) {
		// The fields stay unset until read is called; after that they hold whatever
		// JsonHelper.getString returns for each key.
		name = json.getString("name");
		packageName = json.getString("package_name");
		title = json.getString("title");
		message = json.getString("message");
		url = json.getString("url");
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The offer text, in HTML.
	 */
	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}
}

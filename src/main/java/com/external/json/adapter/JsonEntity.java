/*
 * Contract for objects that fill themselves from a JsonHelper wrapped around one JSON object.
 */
package com.external.json.adapter;

import com.lansavik.general.helper.JsonHelper;

/**
 * An entity that reads its own fields from JSON; JsonEntityAdapter creates it and calls read.
 */
public interface JsonEntity {
	void read(JsonHelper json);
}

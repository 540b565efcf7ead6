/*
 * Gson deserializer for JsonEntity types: it builds the requested class with its no-argument
 * constructor and hands the object's fields to read.
 */
package com.external.json.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lansavik.general.helper.JsonHelper;

import java.lang.reflect.Type;

/**
 * Deserializes any JsonEntity: creates the requested class and lets it read a JsonHelper.
 */
public class JsonEntityAdapter implements JsonDeserializer<JsonEntity> {

	@Override
	public JsonEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// A missing value, or anything that is not an object (an array, a primitive or JSON null),
		// yields null instead of an error.
		if (json == null || !json.isJsonObject()) {
			return null;
		}
		try {
			// getRawType strips generics, so the class needs an accessible no-argument
			// constructor; one that is missing or not accessible surfaces as a JsonParseException
			// below.
			JsonEntity entity = (JsonEntity) TypeToken.get(typeOfT).getRawType().newInstance();
			entity.read(new JsonHelper(json.getAsJsonObject()));
			return entity;
		} catch (InstantiationException e) {
			throw new JsonParseException(e);
		} catch (IllegalAccessException e) {
			throw new JsonParseException(e);
		}
	}
}

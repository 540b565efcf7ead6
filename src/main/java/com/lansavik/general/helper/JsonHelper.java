/*
 * Reads typed values from a wrapped Gson JsonObject by member name. A default is returned when the
 * member is absent or JSON null.
 */
package com.lansavik.general.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsonHelper {
	JsonObject root;
	public JsonHelper(JsonObject root) {
		this.root=root;
	}
	
	/**
	 * Returns null for a null array. JSON null elements become null entries, and other elements go
	 * through getAsString, so an object or array element throws.
	 */
	public static String[] toStringArray(JsonArray arr){
		if(arr==null) return null;
		String[] items=new String[arr.size()];
		for(int i=0;i<items.length;i++){
			JsonElement v=arr.get(i);
			items[i]=v instanceof JsonNull?null:v.getAsString();
		}
		return items;
	}
	
	public float getFloat(String name,float defaultValue){
		JsonElement v=root.get(name);
				// A present but non-numeric value is not replaced by the default; Gson's
				// conversion throws for it.
				return v==null||v instanceof JsonNull?defaultValue:v.getAsFloat();
	}
	
	public int getInt(String name,int defaultValue){
		JsonElement v=root.get(name);
				return v==null||v instanceof JsonNull?defaultValue:v.getAsInt();
	}
	
	/**
	 * Uses 0 as the default; the other single-argument getters likewise default to null, 0 or
	 * false.
	 */
	public long getLong(String name){
		return getLong(name,0);
	}
	
	public long getLong(String name,long defaultValue){
		JsonElement v=root.get(name);
				return v==null||v instanceof JsonNull?defaultValue:v.getAsLong();
	}
	
	
	public String getString(String name,String defaultValue){
		JsonElement v=root.get(name);
				return v==null||v instanceof JsonNull?defaultValue:v.getAsString();
	}
	
	
	public boolean getBoolean(String name,boolean defaultValue){
		JsonElement v=root.get(name);
				return v==null||v instanceof JsonNull?defaultValue:v.getAsBoolean();
	}
	
	
	public String getString(String name){
		return getString(name,null);
	}
	
	public int getInt(String key){
		return getInt(key,0);
	}
	
	public float getFloat(String name){
		return getFloat(name,0);
	}
	
	public boolean getBoolean(String key){
		return getBoolean(key,false);
	}
	
	/**
	 * Unlike the scalar getters, a member that is present but not an array throws instead of being
	 * converted.
	 */
	public JsonArray getArray(String name){
		JsonElement v=root.get(name);
		return v==null||v instanceof JsonNull?null:v.getAsJsonArray();
	}
}

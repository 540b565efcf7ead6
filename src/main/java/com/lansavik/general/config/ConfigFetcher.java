/*
 * Builds a string map of configuration values for one product code, taken from a local file cache
 * no older than one day or else from an HTTP request carrying the product code, channel id, app
 * version and device IMEI. The constructor gathers those identifiers once, and getConfig delegates
 * to fetchConfig. fetchConfig tries the cache first and fetches only when the cache is missing,
 * stale or empty. It writes a non-empty 200 response back to the cache, then parses the JSON array
 * of ConfigEntry objects into the map.
 */
package com.lansavik.general.config;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lansavik.general.util.MetaDataUtils;
import com.lansavik.superuser.config.GsonProvider;

import java.util.HashMap;
import java.util.List;

import z.hol.net.http.HttpRequester;
import z.hol.net.http.HttpResult;
import z.hol.util.PackageUtils;
import z.hol.util.DeviceInfo;

public class ConfigFetcher {

	private final String productCode;
	private Context context;
	private final String pcid;
	private final String cid;
	private final boolean useCache;
	private final int versionCode;
	private FileCache cache;

	public ConfigFetcher(Context context, String code, boolean useCache) {
		this.context=context.getApplicationContext();
		this.productCode = code;
		this.useCache=useCache;
		// Checked after the context is set, so a null or empty code throws before any device
		// lookup is made.
		if (TextUtils.isEmpty(productCode))
			throw new IllegalArgumentException(
					"code must not be blank. code: " + productCode);
		this.pcid = DeviceInfo.getInstance(this.context)
				.getImei();
		// 1000 is passed as the default for the xinyi_id meta-data value.
		this.cid = String.valueOf(MetaDataUtils.getInt(this.context, "xinyi_id", 1000));
		this.versionCode = PackageUtils.getVersionCode(this.context);
		// The cache is created only when caching is requested, so every later use checks both
		// cache and useCache.
		if(useCache)
            this.cache=new FileCache(this.context, ".conf.cache", DateUtils.DAY_IN_MILLIS);
	}

	public HashMap<String, String> getConfig() {
		return fetchConfig();
	}

	protected HashMap<String, String> fetchConfig() {
		HttpRequester client = new HttpRequester();
		String data=null;
        data=(cache !=null&&useCache)?cache.readIfFresh():null;
		// A null or empty result, including from a stale or unreadable cache, triggers the network
		// request.
		if(TextUtils.isEmpty(data)){
			HttpResult res = client
				.execute(
						0,
						"http://api.vendor.example/config/get",
						HttpRequester
								.makeParams(
										new String[] { "productcode", "cid",
												"version", "pcid" },
										new String[] { productCode, cid,
												String.valueOf(versionCode),
												this.pcid }));
		// Only a 200 response with a non-empty body refreshes the cache; on failure data stays
		// empty and an empty map is returned.
		if (res != null && res.getStatusCode() == 200) {
			data = res.getBody();
            if(!TextUtils.isEmpty(data)) {
                if(cache!=null&&useCache) cache.writeCache(data);
            }
		}
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(data)){
			List<ConfigEntry> entries=GsonProvider.getGson().fromJson(data, new ConfigListType(this).getType());
			if(entries!=null){
				// Duplicate keys keep the value of the last entry in the list.
				for(ConfigEntry entry:entries)
					map.put(entry.key, entry.value);
			}
		}
		return map;
	}

}

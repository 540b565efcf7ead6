package com.lansavik.general.config;

import android.content.Context;
import android.text.TextUtils;

import com.lansavik.general.util.PrefUtil;
import com.lansavik.superuser.config.GsonProvider;

import java.util.HashMap;
import java.util.List;

import z.hol.net.http.HttpClient;
import z.hol.net.http.HttpResponse;
import z.hol.util.AppVersion;
import z.hol.util.PcidProvider;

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
		if (TextUtils.isEmpty(productCode))
			throw new IllegalArgumentException(
					"code must not be blank. code: " + productCode);
		this.pcid = PcidProvider.getInstance(this.context)
				.getPcid();
		this.cid = String.valueOf(PrefUtil.getInt(this.context, "xinyi_id", 1000));
		this.versionCode = AppVersion.getVersionCode(this.context);
		if(useCache)
            this.cache=new FileCache(this.context, ".conf.cache", 24*60*60*1000);
	}

	public HashMap<String, String> getConfig() {
		return fetchConfig();
	}

	protected HashMap<String, String> fetchConfig() {
		HttpClient client = new HttpClient();
		String data=null;
        data=(cache !=null&&useCache)?cache.readIfFresh():null;
		if(TextUtils.isEmpty(data)){
			HttpResponse res = client
				.execute(
						0,
						"http://api.vendor.example/config/get",
						HttpClient
								.buildParams(
										new String[] { "productcode", "cid",
												"version", "pcid" },
										new String[] { productCode, cid,
												String.valueOf(versionCode),
												this.pcid }));
		if (res != null && res.statusCode() == 200) {
			data = res.body();
            if(!TextUtils.isEmpty(data)) {
                if(cache!=null&&useCache) cache.writeCache(data);
            }
		}
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(data)){
			List<ConfigEntry> entries=GsonProvider.getGson().fromJson(data, new ConfigListType(this).getType());
			if(entries!=null){
				for(ConfigEntry entry:entries)
					map.put(entry.key, entry.value);
			}
		}
		return map;
	}

}

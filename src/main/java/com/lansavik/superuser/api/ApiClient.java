/*
 * Wraps the app's HTTP calls behind one lazily created instance. The constructor gathers device
 * and build data once into fields, and each request method attaches some of them as parameters.
 * fetchPromoList serves a promo list from a seven-day file cache, or fetches and caches it, then
 * parses it with Gson. getUpdateInfo asks the update endpoint and records when it last got a
 * result, and sendFeedback posts a JSON report. Each method gets its HttpResult straight back from
 * HttpRequester.execute, so each call waits on the network.
 */
package com.lansavik.superuser.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansavik.stats.StatisSettings;
import com.lansavik.general.config.FileCache;
import com.lansavik.general.util.DeviceIds;
import com.lansavik.general.util.MetaDataUtils;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.config.GsonProvider;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.update.UpdateInfoProvider;
import com.recommend.sdk.model.PromoListResult;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import z.hol.net.http.HttpRequester;
import z.hol.net.http.HttpResult;
import z.hol.util.DeviceUtils;
import z.hol.util.PackageUtils;

public class ApiClient implements UpdateInfoProvider {

	private static ApiClient instance = null;

	private Context context;

	private static String productId = null;

	private String imei = null;
	private String deviceSerial = null;
	private String macAddress;
	private String deviceKey = null;

	private int versionCode = 0;
	private int channelId = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private String androidId;

	private Gson gson = null;
	private String deviceModel;
	private int sdkVersion = 7;
	private List<NameValuePair> params = null;

	/**
	 * loadDeviceInfo must run before initProductId: it sets productId from
	 * DeviceUtils.getUniqueId, and initProductId then replaces that with the stored device key
	 * when one exists.
	 */
	private ApiClient(Context context) {
		this.context = context.getApplicationContext();
		AppSettings cfg = AppSettings.getInstance(this.context);
		gson = GsonProvider.getGson();
		loadDeviceInfo();
		initProductId(cfg);
	}

	/**
	 * Only the first call's context is used, and only its application context is kept by the
	 * singleton.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The chosen id lives in a static field and is also handed to StatisSettings as its user
	 * agent, so stats and feedback report the same id.
	 */
	private void initProductId(AppSettings settings) {
		String deviceIdStored = settings.getDeviceKey();
		if (TextUtils.isEmpty(deviceIdStored)) {
			productId = DeviceUtils.getUniqueId();
		} else {
			productId = deviceIdStored;
		}

		StatisSettings.getInstance().setUserAgent(productId);
	}

	/**
	 * A null response and any status other than 200, including other 2xx codes, count as failure.
	 */
	private boolean isSuccess(HttpResult response) {
		return null != response && response.getStatusCode() == 200;
	}

	@SuppressWarnings("deprecation")
	private void loadDeviceInfo() {
		imei = DeviceUtils.getPhoneInfo(context).getImei();
		deviceKey = DeviceUtils.encodeId(DeviceUtils.getPhoneInfo(context).getImsi());
		deviceSerial = DeviceUtils.getSerial();
		versionCode = PackageUtils.getVersionCode(context);
		productId = DeviceUtils.getUniqueId();
		channelId = MetaDataUtils.getInt(context, "xinyi_id", 1000);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The fixed parameter list is built once here; fetchPromoList builds the same three pairs
		// again inline.
		params = HttpRequester.makeParams(new String[] { "productcode", "versioncode", "channelid" }
				, new String[] { "appcool", String.valueOf(versionCode), String.valueOf(channelId)
		});

		sdkVersion = Build.VERSION.SDK_INT;
		deviceModel = DeviceUtils.getDeviceModel(context);
		androidId = DeviceIds.getAndroidId(context);
	}

	private Type promoListType() {
		return new PromoTypeToken(this).getType();
	}
	
	/**
	 * Returns null when neither the cache nor the network yields a body; a non-200 reply is not
	 * cached, so the next call tries the network again.
	 */
	public PromoListResult fetchPromoList(String type, long classId, int appClass, int page, int size, String from) {
		// Every argument is part of the cache name, so each combination is cached separately; type
		// "hot", classId 3, appClass 1, page 2, size 20 and from "home" give
		// ".pro.list.hot.3.1.2.20.home", kept for seven days.
		FileCache cache = new FileCache(context, ".pro.list." + type + "." + classId + "." + appClass + "." + page + "." + size + "." + from,
				DateUtils.DAY_IN_MILLIS * 7);
		String json = cache.readIfFresh();
		if (TextUtils.isEmpty(json)) {
			HttpResult resp = new HttpRequester().execute(0, "http://api.appmarket.example/v2/app/promolist"
					, HttpRequester.makeParams(
							new String[] { "type", "cid", "appclass", "pagesize", "pageno", "from", "productcode", "versioncode", "channelid" }, 
							new String[] { type, String.valueOf(classId), String.valueOf(appClass), String.valueOf(size), String.valueOf(page), from, "appcool", String.valueOf(versionCode), String.valueOf(channelId) }
					));

			if (isSuccess(resp)) {
				json = resp.getBody();
				
				if (!TextUtils.isEmpty(json)) {
					cache.writeCache(json);
				}
			}
		}
		
		PromoListResult result = null;
		if (!TextUtils.isEmpty(json)) {
			if (Logger.isDebug()) {
				Logger.debug("promo" + json);
			}

			// Parses with the type captured by PromoTypeToken; malformed JSON makes Gson throw out
			// of this method rather than return null.
			result = gson.fromJson(json, promoListType());
		}

		return result;
	}

	/**
	 * Returns null only when the request fails or the status is not 200; a body that fails to
	 * parse yields a result that reports no update.
	 */
	@Override
	public UpdateResult getUpdateInfo() {
		// Read again here instead of reusing the versionCode field captured at construction.
		int localVersionCode = PackageUtils.getVersionCode(context);

		HttpRequester task = new HttpRequester();
		HttpResult resp = task.execute(0, "http://products.vendor.example/api/checkupdate"
				, HttpRequester.makeParams(new String[] { "productCode", "versionCode", "pcid", "CID" }, new String[] { "irootsu", String.valueOf(localVersionCode), imei, String.valueOf(channelId) }));

		UpdateResult result = null;
		if (resp != null && resp.getStatusCode() == 200) {
			String res = resp.getBody();

			if (Logger.isDebug()) {
				Logger.debug("update " + res);
			}

			try {
				result = UpdateResult.parse(context, res);
			} catch (JSONException e) {
				e.printStackTrace();
				result = new UpdateResult();
				result.setUpdateAvailable(false);
			}
		}

		// Closed only after the body has been read and parsed.
		task.close();

		// The last-update time is stored for any non-null result, including the fallback built
		// after a parse error.
		if (null != result) {
			AppSettings.getInstance(context).setLastUpdate(System.currentTimeMillis());
		}
		return result;
	}

	/**
	 * Returns true only when the server answers 200; the arguments go into the JSON exactly as
	 * given, nulls included.
	 */
	public boolean sendFeedback(long uid, String uname, String qq, String email, String phone, int type, String msg, String deviceInfo, String ext) {
		JsonObject feedbackObj = new JsonObject();
		feedbackObj.addProperty("productcode", "superuser2");
		feedbackObj.addProperty("version", versionCode);
		feedbackObj.addProperty("cid", channelId);
		feedbackObj.addProperty("imei", imei);
		feedbackObj.addProperty("mac", macAddress);
		feedbackObj.addProperty("androidid", androidId);
		feedbackObj.addProperty("productid", productId);
		feedbackObj.addProperty("brand", Build.BRAND);
		feedbackObj.addProperty("product", Build.PRODUCT);
		feedbackObj.addProperty("enviroment", "net");
		feedbackObj.addProperty("androidversion", Build.VERSION.SDK_INT);
		feedbackObj.addProperty("userid", uid);
		feedbackObj.addProperty("username", uname);
		feedbackObj.addProperty("qq", qq);
		feedbackObj.addProperty("email", email);
		feedbackObj.addProperty("phone", phone);
		feedbackObj.addProperty("type", type);
		feedbackObj.addProperty("suggest", msg);
		feedbackObj.addProperty("deviceinfo", deviceInfo);
		feedbackObj.addProperty("extensions", ext);

		String report = feedbackObj.toString();
		if (!TextUtils.isEmpty(report)) {
			// The whole JSON report is sent as one form value, UserData, next to the fixed log
			// type and subtype.
			HttpResult resp = new HttpRequester().execute(0, "http://log.feedback.example/Log/Report"
					, HttpRequester.makeParams(new String[] { "LogType", "SubType", "UserData" }, new String[] { "rmfeedback", "android", report }), true);
			if (null != resp) {
				Logger.debug("API", "feedback code " + resp.getStatusCode());
			} else {
				Logger.debug("API", "feedback no response");
			}
			if (null != resp && resp.getStatusCode() == 200) {
				return true;
			}
		}

		return false;
	}
}

/*
 * Turns one StatisEvent into a JSON string of device identifiers plus the event's fields and
 * extras. It posts that string together with the log type and sub type as form parameters.
 * Identifiers are resolved lazily and cached in fields: first the MAC address, from Wi-Fi info or
 * a fallback, then a uuid that is stored in preferences once made. report handles one event per
 * call and returns true when the server answers with status 200.
 */
package com.lansavik.stats;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.hol.util.DeviceUtils;
import com.common.log.Logger;

import z.hol.net.http.HttpRequester;
import z.hol.net.http.HttpResult;
import z.hol.util.PackageUtils;
import z.hol.util.DeviceInfo;
import z.hol.g.digest.DigestUtils;

/**
 * stat json 上传工具类
 */

public class StatisReporter {

    private Context context;
    private String macAddress;
    private String uuid;
    private StatisSettings settings;
    private int versionCode;
    private String imei;

    public StatisReporter(Context context) {
        this.context = context;
        this.settings = StatisSettings.getInstance();
        this.versionCode = PackageUtils.getVersionCode(this.context);
        this.imei = DeviceInfo.getInstance(this.context.getApplicationContext()).getImei();
    }

    /**
     * Caches the address with colons removed. It stays null when the Wi-Fi service, the connection
     * info or the address is missing, and lookup is tried again on later calls.
     */
    private String getMacAddress() {
        if (macAddress == null) {
            WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    String mac = info.getMacAddress();
                    if (mac != null) {
                        macAddress = mac.replaceAll(":", "");
                    }
                }
            }
        }
        return this.macAddress;
    }

    /**
     * A saved uuid wins. Otherwise a digest of imei, MAC and channel is stored, so the uuid stays
     * fixed even if those inputs change later.
     */
    private String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            this.uuid = UuidStore.loadUuid(context);
            if (TextUtils.isEmpty(uuid)) {
                // A null part is concatenated as the text "null".
                uuid = DigestUtils.encodeString(this.imei+macAddress+settings.getChannel());
                UuidStore.saveUuid(context, uuid);
            }
        }
        return uuid;
    }

    /**
     * Returns null when building the JSON throws JSONException.
     */
    private String toJsonSafe(StatisEvent event) {
        String json = null;
        try {
            json = buildJson(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String getDeviceModel() {
        // A non-empty configured user agent replaces Build.DEVICE as the model value.
        String ua = StatisSettings.getInstance().getUserAgent();
        return TextUtils.isEmpty(ua) ? Build.DEVICE : ua;
    }

    private String buildJson(StatisEvent event) throws JSONException {
        // The MAC is resolved before getUuid so that it can be part of the digest input for a new
        // uuid.
        getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            String mac = DeviceUtils.getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                macAddress = mac.replaceAll(":", "");
            }
        }
        getUuid();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imei", this.imei);
        jsonObject.put("disnum", event.channelNum);
        jsonObject.put("androidid", settings.getChannel());
        jsonObject.put("model", getDeviceModel());
        jsonObject.put("version", this.versionCode);
        jsonObject.put("phonetype", Build.MODEL);
        jsonObject.put("mac", this.macAddress);
        jsonObject.put("sdkversion", Build.VERSION.SDK_INT);
        jsonObject.put("uuid", this.uuid);
        jsonObject.put("event", event.eventCode);
        jsonObject.put("time", event.timestamp);
        jsonObject.put("net",event.network);

        Map<String,? extends Serializable> extras = event.extras;
        if (extras != null) {
            // Extras are put after the fixed keys, so an extra named "time" replaces the event
            // timestamp.
            for (Map.Entry<String,? extends Serializable> entry : extras.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject.toString();
    }

    public boolean report(StatisEvent event) {
        String content = toJsonSafe(event);
        // An event that cannot be turned into JSON returns true, the same value as a successful
        // upload.
        if (content == null) {
            Logger.error("API", "statis error");
            return true;
        }

        String[] names = {"LogType", "SubType", "UserData"};
        String[] values = {event.logType, event.subType, content};

        HttpResult response = new HttpRequester().execute(
                0,
                "http://log.stats.example/Log/Report",
                HttpRequester.makeParams(names, values),
                true
                );

        if (response != null) {
            Logger.debug("API", "statise"+" code "+response.getStatusCode());
        } else {
            Logger.debug("API", "statise"+" no response");
        }

        // Only status 200 counts as success; a null response or any other code returns false.
        return response != null && response.getStatusCode() == 200;
    }
}

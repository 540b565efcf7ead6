/*
 * Holds the outcome of an update check, parsed from the server's JSON by parse. A single state
 * field encodes none (0), available (1) and forced (2), so the two flag setters interact and their
 * order matters.
 */
package com.lansavik.superuser.model2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import z.hol.util.PackageUtils;

public class UpdateResult {

	public int		state;

	public int		versionCode;
	public String	versionName;
	public String	infoHtml;
	public String	url;
	public String	hash;

	/**
	 * Throws JSONException for invalid JSON or when data lacks DownUrl; a missing or null data
	 * object gives a result with no update.
	 */
	public static UpdateResult parse(Context context, String res) throws JSONException {
		JSONObject in = new JSONObject(res);
		if (in.has("data") && !in.isNull("data")) {
			JSONObject data = in.optJSONObject("data");
			boolean needUpdate = data.optBoolean("needUpdate", false);
			boolean forceUpdate = data.optBoolean("ForceUpdate", false);
			int versionCode = data.optInt("VersionCode", -1);
			String versionName = data.optString("Version", null);
			String infoHtml = data.optString("UpdateInfoHtml");
			String downloadUrl = data.getString("DownUrl");
			// A newer server code wins over needUpdate: with VersionCode 12 and a local code of
			// 10, hasUpdate is true even if needUpdate is false; when VersionCode is absent (-1),
			// needUpdate alone decides.
			boolean hasUpdate = versionCode != -1 && PackageUtils.getVersionCode(context) < versionCode ? true : needUpdate;
			String hash = data.optString("Hash");

			UpdateResult result = new UpdateResult();
			// setUpdateAvailable overwrites state, so it must come before setForceUpdate;
			// ForceUpdate true then sets state 2, which hasUpdate also reports as true.
			result.setUpdateAvailable(hasUpdate);
			result.setForceUpdate(forceUpdate);
			result.versionCode = versionCode;
			result.versionName = versionName;
			result.infoHtml = infoHtml;
			result.url = downloadUrl;
			result.hash = hash;
			return result;
		} else {
			UpdateResult result = new UpdateResult();
			result.setUpdateAvailable(false);
			return result;
		}
	}

	public boolean hasUpdate() {
		return state > 0;
	}

	public boolean setUpdateAvailable(boolean flag) {
		state = flag ? 1 : 0;
		return flag;
	}

	public boolean isForceUpdate() {
		return state == 2;
	}

	/**
	 * A false flag leaves state unchanged, so this setter can raise a forced update but never
	 * clear one.
	 */
	public boolean setForceUpdate(boolean flag) {
		if (flag) {
			state = 2;
		}
		return flag;
	}

	@Override
	public String toString() {
		return "UpdateResult [state=" + state + ", versionName=" + versionName + ", versionCode=" + versionCode + ", url=" + url + "]";
	}

}

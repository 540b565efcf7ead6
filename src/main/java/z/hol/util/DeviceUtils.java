/*
 * Static helpers for device identity: a UUID derived from build fields and the serial, an MD5 of
 * an id, the Wi-Fi MAC address and the model.
 */
package z.hol.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.UUID;

import z.hol.g.digest.DigestUtils;

public class DeviceUtils {

	/**
	 * An id built from the device's build fields and serial: the same on every call on one device.
	 */
	public static String getUniqueId() {
		String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
				+ Build.MODEL + Build.PRODUCT;
		// Each 32-bit hash is widened to a long to form one half of the UUID, so a negative hash
		// fills its high 32 bits with ones. String.valueOf turns a null serial into "null".
		return new UUID(build.hashCode(), String.valueOf(getSerial()).hashCode()).toString();
	}

	public static DeviceInfo getPhoneInfo(Context ctx) {
		return DeviceInfo.getInstance(ctx);
	}

	/**
	 * MD5 of the id, null for a null id.
	 */
	public static String encodeId(String id) {
		return id != null ? DigestUtils.encodeString(id) : null;
	}

	@SuppressWarnings("deprecation")
	public static String getSerial() {
		return Build.SERIAL;
	}

	/**
	 * Null where Wi-Fi gives no address.
	 */
	public static String getMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
		return info != null ? info.getMacAddress() : null;
	}

	/**
	 * ctx is not used.
	 */
	public static String getDeviceModel(Context ctx) {
		return Build.MODEL;
	}
}

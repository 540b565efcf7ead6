/*
 * Maps Android's fixed system user ids to short names in a SparseArray filled once at class load,
 * so lookups use int keys with no boxing. Any uid not listed, including every ordinary app uid,
 * yields null, so callers must handle a missing name.
 */
package com.lansavik.superuser.config;

import android.util.SparseArray;

public class UidNames {
	/**
	 * A starting capacity of 32 matches the 32 entries put below.
	 */
	private static final SparseArray<String> uidNames = new SparseArray<String>(32);
	static {
		uidNames.put(0, "root");
		uidNames.put(1000, "system");
		uidNames.put(1001, "radio");
		uidNames.put(1002, "bluetooth");
		uidNames.put(1003, "graphics");
		uidNames.put(1004, "input");
		uidNames.put(1005, "audio");
		uidNames.put(1006, "camera");
		uidNames.put(1007, "log");
		uidNames.put(1008, "compass");
		uidNames.put(1009, "mount");
		uidNames.put(1010, "wifi");
		uidNames.put(1011, "adb");
		uidNames.put(1012, "install");
		uidNames.put(1013, "media");
		uidNames.put(1014, "dhcp");
		uidNames.put(1015, "sdcard_rw");
		uidNames.put(1016, "vpn");
		uidNames.put(1017, "keystore");
		uidNames.put(1018, "usb");
		uidNames.put(1021, "gps");
		uidNames.put(1025, "nfc");
		uidNames.put(2000, "shell");
		uidNames.put(2001, "cache");
		uidNames.put(2002, "diag");
		uidNames.put(3001, "net_bt_admin");
		uidNames.put(3002, "net_bt");
		uidNames.put(3003, "inet");
		uidNames.put(3004, "net_raw");
		uidNames.put(3005, "net_admin");
		uidNames.put(9998, "misc");
		uidNames.put(9999, "nobody");
	}

	public static String getName(int uid) {
		return uidNames.get(uid);
	}
}

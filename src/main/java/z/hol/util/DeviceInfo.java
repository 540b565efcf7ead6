/*
 * Lazily created singleton that reads the device and subscriber ids from the telephony service,
 * turning a missing service or a SecurityException into null.
 */
package z.hol.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's identifiers. Each is null where the platform refuses it (no permission, no
 * telephony, or a system that no longer hands them to apps).
 */
public class DeviceInfo {

	private static DeviceInfo instance;
	private final Context context;

	private DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DeviceInfo getInstance(Context ctx) {
		if (instance == null) {
			// The application context is kept so that a static field never holds an activity; the
			// first caller's context wins.
			instance = new DeviceInfo(ctx.getApplicationContext());
		}
		return instance;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public String getImei() {
		try {
			TelephonyManager tm = telephony();
			return tm != null ? tm.getDeviceId() : null;
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getImsi() {
		try {
			TelephonyManager tm = telephony();
			return tm != null ? tm.getSubscriberId() : null;
		} catch (SecurityException e) {
			return null;
		}
	}
}

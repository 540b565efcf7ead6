/*
 * Handles one root request that arrives through a local socket whose path is passed in the
 * "socket" extra. onCreate wakes the screen, starts SuService, reads the timeout from settings and
 * starts SocketReaderThread; resolveRequest then starts a countdown, identifies the caller by UID,
 * may answer at once for exempt or trusted packages, fills the views and applies the automatic
 * response setting. Every answer goes through respond, which writes ALLOW or DENY only once,
 * stores a policy record, logs the answer, broadcasts and finishes. onDestroy denies a request
 * that was received but never answered, then closes the socket and deletes the socket file.
 */
package com.lansavik.superuser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.lansavik.superuser.R;
import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.config.ExemptPackages;
import com.lansavik.superuser.config.TrustedPackages;
import com.lansavik.superuser.config.UidNames;
import com.lansavik.superuser.model.PolicyDatabase;
import com.lansavik.superuser.model.RequestSettings;
import com.lansavik.superuser.service.SuService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 内部超级用户请求
 */
public class InternalSuRequestActivity extends Activity implements
		View.OnClickListener {

	private ImageView iconView;
	private TextView titleView;
	private TextView tipView;
	private CheckBox rememberBox;
	private Button allowButton;
	Button denyButton;
	private CountDownTimer countdownTimer;

	private AppSettings settings;
	private Handler uiHandler = new InternalRequestHandler(this);

	int requestUid;
	int requestPid;

	LocalSocket socket;
	int callerPid;

	/**
	 * Starts at 30 seconds and is replaced in onCreate by the setting in seconds times 1000, so a
	 * setting of 15 gives 15000.
	 */
	private long timeoutMillis = 30000;
	/**
	 * Overwritten with each package that resolveRequest tries, or with the UID name; respond logs
	 * this value.
	 */
	private String callerPackage = "unknown";

	boolean requestReceived;
	String requestCommand;
	String socketPath;

	/**
	 * Ensures only one reply is written to the socket; any later respond call only finishes the
	 * activity.
	 */
	boolean responseSent = false;

	/**
	 * Looks up command strings in CommandFlagMap; permissionCodeOf returns 256 for any command not
	 * in the map.
	 */
	private static final HashMap<String, Integer> permissionCodes = new CommandFlagMap();

	static int permissionCodeOf(String command) {
		Integer i = permissionCodes.get(command);
		return i != null ? i : 256;
	}

	private void setupWindow() {
	}

	private int defaultResponse() {
		return -1;
	}

	/**
	 * socketPath is set only by parseSocketIntent, so without a valid extra no reader thread
	 * starts.
	 */
	private void startSocketListener() {
		if (socketPath != null) {
			SocketReaderThread reader = new SocketReaderThread(this);
			reader.start();
		}
	}

	private void startCountdown() {
		// Runs for timeoutMillis and ticks once per second.
		countdownTimer = new DenyCountdownTimer(this, timeoutMillis, 1000);
		countdownTimer.start();
	}

	private void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	/**
	 * Flag -1 makes respond store an "interactive" record rather than a remembered deny.
	 */
	final void denyRequest() {
		respond(false, -1);
	}

	/**
	 * Packages sharing the UID are tried in order, and the loop stops at the first whose
	 * PackageInfo loads. An exempt package is allowed at once with flag 0 unless its stored label
	 * is "interactive"; a trusted package is answered deny with flag -1024. If loading the info
	 * throws, the raw package name is shown and the next package is tried.
	 */
	final void resolveRequest() {
		EventTracker.getInstance(this).logSuRequestAlert();

		startCountdown();

		PackageManager pm = getPackageManager();
		String[] packagesForUid = pm.getPackagesForUid(requestUid);
		boolean request_su = false;
		if ((packagesForUid != null) && (packagesForUid.length > 0)) {
			for (String pkg : packagesForUid) {
				callerPackage = pkg;
				if (ExemptPackages.isExempt(callerPackage)) {
					RequestSettings record = PolicyDatabase.findByUid(this, requestUid);
					if (record == null || !"interactive".equals(record.label)) { // 豁免但是没有记录，或者上次策略不是“总是询问”，则直接放行
						respond(true, 0);
						return;
					}
				} else if (TrustedPackages.isTrusted(callerPackage)) {
					respond(false, -1024);
					return;
				}

				try {
					PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
					initViews();
					CharSequence label = info.applicationInfo.loadLabel(pm);
					titleView.setText(label);
					iconView.setImageDrawable(info.applicationInfo.loadIcon(pm));
					if (TextUtils.isEmpty(label)) {
						titleView.setText(info.packageName);
					}
					tipView.setText(getString(R.string.superuser_su_packate,
							info.packageName));

					if (info.requestedPermissions != null) {
						for (String permission : info.requestedPermissions)
							if ("android.permission.ACCESS_SUPERUSER"
									.equals(permission)) {
								request_su = true;
								break;
							}
					}

					boolean granted = (PackageManager.PERMISSION_GRANTED == checkPermission(
							"android.permission.ACCESS_SUPERUSER", callerPid,
							requestUid));
					break;
				} catch (Exception e) {
					initViews();
					titleView.setText(pkg);
					tipView.setText(getString(R.string.superuser_su_packate, pkg));
				}
			}
		} else {
			// With no package for the UID, the name comes from UidNames, or the unknown-name
			// string when that is empty.
			String name = UidNames.getName(requestUid);
			initViews();
			if (TextUtils.isEmpty(name)) {
				name = getString(R.string.unknown_name);
			}
			callerPackage = name;
			titleView.setText(name);
			tipView.setText(getString(R.string.superuser_su_uid,
					String.valueOf(requestUid)));
			iconView.setImageResource(R.drawable.ic_default_app);
		}

		// 1 posts an automatic allow and 2 an automatic deny; any other value waits for the user
		// or the countdown. Posting lets the views set above finish first.
		switch (settings.getSuAutoResponse()) {
		case 1:
			uiHandler.post(new AutoAllowRunnable(this));
			break;
		case 2:
			uiHandler.post(new AutoDenyRunnable(this));
			break;
		}
	}

	// Wakes the screen up briefly
	public void acquireWakeLock() {
		// The lock is released right after it is acquired; ACQUIRE_CAUSES_WAKEUP turns the screen
		// on for that moment.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"SuRequest");
		wl.acquire();
		wl.release();
	}

	/**
	 * A null flag becomes -1 through defaultResponse. Flag -1 stores label "interactive" with
	 * policy -1 whether allowed or not; any other flag stores "allow" or "deny" with that flag as
	 * policy, so a checked remember box saves policy 0. Socket and database errors are swallowed,
	 * so logging, the broadcast and finish still happen.
	 */
	void respond(boolean allow, Integer flag) {
		if (responseSent) {
			finish();
			return;
		}
		responseSent = true;
		String reply = allow ? "socket:ALLOW" : "socket:DENY";
		try {
			socket.getOutputStream().write(reply.getBytes());
		} catch (Exception e) {
			Logger.debug("SuRequest", "socket error"); //$NON-NLS-1$
		}
		try {
			if (flag == null) {
				flag = defaultResponse();
			}
			if (flag != -1) {
				final RequestSettings record = new RequestSettings();
				record.label = allow ? "allow" : "deny";
				record.uid = requestUid;
				record.extra = null;
				record.policy = flag;
				record.pid = requestPid;
				PolicyDatabase.saveRecord(this, record);
			} else {

				final RequestSettings record = new RequestSettings();
				record.label = "interactive";
				record.uid = requestUid;
				record.extra = null;
				record.policy = -1;
				record.pid = requestPid;
				PolicyDatabase.saveRecord(this, record);
			}
		} catch (Exception e) {
		}

		String action = allow ? "ALLOW" : "DENY";
		EventTracker.getInstance(this).logSuRequestAction(callerPackage, action);
		sendBroadcast(new Intent("com.lansavik.superuser.su.ctrl"));
		finish();
	}

	/**
	 * Returns true only when the intent carries a non-empty "socket" extra, which is also stored
	 * in socketPath.
	 */
	protected boolean parseSocketIntent() {
		Intent intent = getIntent();
		boolean result = false;

		if (intent != null) {
			socketPath = intent.getStringExtra("socket");
			result = !TextUtils.isEmpty(socketPath);
		}
		return result;
	}

	/**
	 * Called only from resolveRequest, so the layout and button listeners exist only after a
	 * request has been resolved.
	 */
	protected void initViews() {
		setContentView(R.layout.layout_su_request);
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		tipView = (TextView) findViewById(R.id.tip);
		rememberBox = (CheckBox) findViewById(R.id.remeber);
		denyButton = (Button) findViewById(R.id.deny);
		denyButton.setOnClickListener(this);
		allowButton = (Button) findViewById(R.id.allow);
		allowButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A checked box passes 0 so respond stores an allow or deny record; unchecked passes -1,
		// which stores "interactive".
		int remember = rememberBox.isChecked() ? 0 : -1;
		switch (view.getId()) {
		case R.id.deny:
			respond(false, remember);
			break;
		case R.id.allow:
			respond(true, remember);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		acquireWakeLock();
		setupWindow();

		if (parseSocketIntent()) {
			SuService.start(getApplicationContext());

			settings = AppSettings.getInstance(this);
			timeoutMillis = settings.getSuTimeout() * 1000L;

			startSocketListener();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelCountdown();
		// A request that was received but never answered is denied here so the socket gets a reply
		// before it is closed.
		if (!responseSent && requestReceived) {
			respond(false, -1);
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The socket file on disk is deleted as well once the activity is destroyed.
		if (socketPath != null) {
			File socket = new File(socketPath);
			socket.delete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

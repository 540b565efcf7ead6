/*
 * Common activity base that sets up shared lifecycle helpers for subclasses. onCreate sets the
 * public activity reference and creates the bottom slide attacher. It can register a receiver for
 * the close-all broadcast, then asks shouldInit whether to build views or exit. Key presses go
 * first to an optional back key handler, pause and resume are reported to the analytics agent, and
 * onStop hides the soft keyboard. sendCloseAllAcivityBroad sends the same action the receiver
 * filters on.
 */
package com.lansavik.superuser.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lansavik.ui.dialog.StyledToast;
import com.lansavik.general.view.BottomSlideAttacher;
import com.umeng.analytics.MobclickAgent;

/**
 * 项目通用activity
 */
public abstract class BaseActivity extends ActionBarActivity {
	private InputMethodManager inputManager; // 输入法管理器

	private BottomSlideAttacher bottomSlideAttacher;

	private boolean initialized = true;

	private Handler handler = null;

	private boolean started = false;
	private boolean resumed = false;

	private BackKeyHandler keyDownListener; // 按键监听器
	public BaseActivity activity;

	private CloseActivityReceiver closeReceiver;

	public static void sendCloseAllAcivityBroad(Context context) {
		Intent intent = new Intent(
				"com.lansavik.shua.broad.closeActivity");
		context.sendBroadcast(intent);
	}

	/**
	 * Returns true only when an alert was showing and has now been dismissed, letting back-key
	 * handling stop there instead of leaving the screen.
	 */
	public boolean dismissBottomSlideAlert(){
		if (bottomSlideAttacher != null && bottomSlideAttacher.isShowing()) {
			bottomSlideAttacher.dismiss();
			return true;
		} else {
			return false;
		}
	}

	public BottomSlideAttacher getBottomSlideAttacher() {
		return bottomSlideAttacher;
	}

	/**
	 * 初始化UI控件
	 */
	protected abstract void initViews();

	/**
	 * Subclasses return false to skip initViews and have onCreate call exit instead.
	 */
	protected boolean shouldInit() {
		return true;
	}

	/**
	 * 返回是否注册关闭全部界面的广播
	 */
	protected boolean shouldRegisterCloseReceiver() {
		// Subclasses return false to skip the close-all receiver, and then onDestroy has nothing
		// to unregister.
		return true;
	}

	protected void exit() {
		finish();
	}

	/** 打开WIFI设置界面 */
	protected void openWifiSettings() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Any failure to start the settings screen, for example when no activity handles the
		// action, is swallowed.
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		bottomSlideAttacher = new BottomSlideAttacher(this);
		// Registration happens before shouldInit, so even an activity that exits straight away
		// holds the receiver until onDestroy unregisters it.
		if (shouldRegisterCloseReceiver()) {
			closeReceiver = new CloseActivityReceiver(this);
			IntentFilter filter = new IntentFilter("com.lansavik.shua.broad.closeActivity");
			registerReceiver(closeReceiver, filter);
		}

		initialized = shouldInit();
		if (!initialized) {
			exit();
		} else {
			initViews();
			// The input manager is fetched only on the initialized path; onStop uses it to hide
			// the keyboard.
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			// Clearing the field means a later onDestroy will not unregister the same receiver
			// twice.
			closeReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyDownListener != null) {
			// A handler that returns true consumes the key; otherwise the default handling runs.
			if (keyDownListener.onKey(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;

		// Hides the keyboard through the focused view's window so that it does not stay open after
		// the activity leaves the screen.
		View currentFocusedView = getCurrentFocus();
		if (currentFocusedView != null) {
			inputManager.hideSoftInputFromWindow(
					currentFocusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Sets the key down listener
	 * 
	 * @param listener
	 *            The new {@link BackKeyHandler}
	 */
	public void setOnKeyDownListener(BackKeyHandler listener) {
		keyDownListener = listener;
	}

	public void simpleStartActivity(Class<?> cls) {
		startActivity(new Intent(activity, cls));
	}

	public void tip(int resId) {
		StyledToast.makeTextFromResource(activity, resId, Toast.LENGTH_SHORT).show();
	}

	public void tip(String msg) {
		StyledToast.makeStyledToast(activity, msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Fragment activity base, without an action bar, for subclasses that build their own views.
 * onCreate stores the self reference and calls shouldInit. False makes it call exit, which
 * finishes the activity; true runs initViews and fetches the input method manager. Because the
 * class is abstract and declares View.OnClickListener, each concrete subclass supplies onClick.
 * Key presses are first offered to an optional handler, and onStop hides the soft keyboard for the
 * focused view.
 */
package com.lansavik.superuser.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 项目通用blank activity
 */
public abstract class BaseBlankActivity extends FragmentActivity implements
		View.OnClickListener {

	private InputMethodManager inputManager; // 输入法管理器

	private boolean initialized = true;

	private Handler handler = null;

	private boolean started = false;
	private boolean resumed = false;

	private KeyEventHandler keyDownListener; // 按键监听器
	protected BaseBlankActivity self;


	/**
	 * 初始化UI控件
	 */
	protected abstract void initViews();

	/**
	 * 返回是否继续初始化
	 */
	protected boolean shouldInit() {
		// Subclasses return false to finish right away without building any views.
		return true;
	}
	
	protected void exit() {
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		initialized = shouldInit();
		if (!initialized) {
			exit();
		} else {
			initViews();
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyDownListener != null) {
			// Returning true here consumes the key before the default handling sees it.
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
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

		// Without a focused view there is no window to hide the keyboard from, so the step is
		// skipped.
		View currentFocusedView = getCurrentFocus();
		if (currentFocusedView != null) {
			inputManager.hideSoftInputFromWindow(
					currentFocusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}

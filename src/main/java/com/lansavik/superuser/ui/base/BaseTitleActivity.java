/*
 * Action bar activity base that routes the back key and title-button clicks. The back key first
 * dismisses any showing bottom slide alert and otherwise calls goback; in both cases the key is
 * consumed. A fragment can register a FragmentCallback, and the title home click then finishes
 * only when that callback is absent or its tryBack returns false.
 */
package com.lansavik.superuser.ui.base;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

public abstract class BaseTitleActivity extends BaseActivity {

	private FragmentCallback titleButtonListener;

	
	protected void setActionBarTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
	}
	protected void setActionBarTitle(int title) {
		getSupportActionBar().setTitle(title);
	}
	
	public void goback() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!dismissBottomSlideAlert()) {
				goback();
			}
			// Consuming the back key here keeps it from reaching BaseActivity's handler and the
			// default back handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onTitleHomeClick() {
		// The registered callback gets the first chance to handle home; only a refusal, or no
		// callback at all, finishes the activity.
		if (titleButtonListener == null || !titleButtonListener.tryBack()) {
			this.finish();
		}
	}

	public void onTitleNextClick() {
		if (titleButtonListener != null && titleButtonListener.tryForward()) {
			return;
		}
	}

	public void setTitleBackground(int resId) {
		Drawable background = getResources().getDrawable(resId);
		getSupportActionBar().setBackgroundDrawable(background);
	}

	public void setTitleDisplayHome(boolean displayHome) {

	}

	public void setTitleDisplayNext(boolean displayNext) {

	}
	public void setTitleHomeIcon(int res) {
		
	}
	
	public void setTitleNextIcon(int res) {
		
	}
	public void setOnTitleButtonOnClickListener(
			FragmentCallback titleButtonListener) {
		this.titleButtonListener = titleButtonListener;
	}

}

/*
 * Title activity base whose action bar shows an up arrow. The up menu item, the title home click
 * and goback all end by finishing the activity.
 */
package com.lansavik.superuser.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

public abstract class BackTitleActivity extends BaseTitleActivity {

	@Override
	protected boolean shouldInit() {
		// The action bar may be absent, so it is configured only when present, and the init
		// decision is still left to the parent class.
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
		}
		return super.shouldInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void goback() {
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		// 处理点击事件
		if (item.getItemId() == android.R.id.home) {
			this.goback();
		} else {
			// Other menu items fall through to default handling, and its result is returned.
			bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}

	@Override
	public void onTitleHomeClick() {
		this.goback();
	}
}

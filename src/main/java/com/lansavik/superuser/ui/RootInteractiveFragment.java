/*
 * Page of interactive root rules: buildItems loads PolicyManager and returns its interactive
 * rules, and onActivityCreated shows the loading state before starting the first load.
 */
package com.lansavik.superuser.ui;

import android.os.Bundle;

import com.lansavik.superuser.R;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.root.PolicyManager;

import java.util.List;

public class RootInteractiveFragment extends AbsAppActionFragment {

	@Override
	protected String getEmptyHint() {
		return getString(R.string.empty_interactive);
	}

	@Override
	protected List<Entry> buildItems() {
		PolicyManager manager = getPolicyManager();
		manager.load();
		return manager.getInteractiveRules();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().showLoading();
		startLoading(true);
	}
}

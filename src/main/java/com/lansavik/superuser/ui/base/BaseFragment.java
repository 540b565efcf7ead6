/*
 * Fragment base that inflates a layout chosen by the subclass, runs initViews once the view
 * exists, and maps hidden-state changes to the onShow and onHide hooks. Its helpers show toasts,
 * finish the host, and reach the host's action bar activity or bottom slide attacher. Each helper
 * checks the host first, so a detached fragment shows no toast and gets a null result.
 */
package com.lansavik.superuser.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lansavik.ui.dialog.StyledToast;
import com.lansavik.general.view.BottomSlideAttacher;

public abstract class BaseFragment extends Fragment {

	public void tip(int resId) {
		if (getActivity() != null) {
			StyledToast.makeTextFromResource(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	public void tip(String msg) {
		if (getActivity() != null) {
			StyledToast.makeStyledToast(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Keeps the last inflated view. getContentView returns it.
	 */
	View view;

	protected View getContentView() {
		return view;
	}

	protected abstract int layoutId();

	/**
	 * 初始化UI控件
	 */
	protected abstract void initViews();

	public void onShow() {
	}

	public void onHide() {
	}

	public void exit() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	public ActionBarActivity getActionBarActivity() {
		FragmentActivity activity = getActivity();
		// A host of any other type, or no host at all, gives null.
		if (activity instanceof ActionBarActivity) {
			return (ActionBarActivity) activity;
		} else {
			return null;
		}
	}

	public BottomSlideAttacher getBottomSlideAttacher() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			return ((BaseActivity) activity).getBottomSlideAttacher();
		} else {
			return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layout = layoutId();
		// A layout id of zero or less skips inflation and returns whatever view was kept before,
		// which may be null.
		if (layout > 0) {
			view = inflater.inflate(layout, container, false);
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragment show and hide transactions trigger this callback, so the hooks do not run on
		// plain creation or removal.
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// A fixed marker entry is written into the bundle before the default state saving runs.
		savedInstanceState.putInt("myStateForSomething", 1);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews runs here, after onCreateView, so subclasses can look up views through
		// getContentView.
		initViews();
	}
}

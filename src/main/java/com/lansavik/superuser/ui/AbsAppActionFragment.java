/*
 * Shows installed apps in a list with loading and empty states, and lets the user switch each
 * app's root policy between allow, deny and ask. Subclasses supply the entries through buildItems,
 * and bindItems loads them into a single AppPermissionAdapter that is reused across reloads.
 * Tapping a row goes through AppItemClickListener; showPolicyDialog turns the entry's policy into
 * an index from 0 to 2, and onPolicyChanged saves the entry, refreshes the list, shows a toast,
 * notifies MainActivity and logs the change. The order allow = 0, deny = 1, interactive = 2 must
 * stay the same in showPolicyDialog, in the dialog's item array and in policyForIndex.
 */
package com.lansavik.superuser.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.a.a.a.a.DialogBuilder;
import com.lansavik.superuser.R;
import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.config.LoadingViews;
import com.lansavik.superuser.model.PolicyDatabase;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.model2.Policy;
import com.lansavik.superuser.model2.PolicyEntry;
import com.lansavik.superuser.root.PolicyManager;
import com.lansavik.superuser.ui.base.BaseFragment;
import com.lansavik.superuser.view.NoRootTipController;
import com.lansavik.superuser.view.adapter.AppPermissionAdapter;

import java.util.ArrayList;
import java.util.List;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;
import z.hol.loadingstate.view.ListViewWithLoadingState;
import z.hol.util.TaskUtils;

/**
 * 应用列表基础界面
 */
public abstract class AbsAppActionFragment extends BaseFragment {

	/**
	 * Filled by ViewInjector.injectForClass in initViews from the annotated id, so it is null
	 * until initViews has run.
	 */
	@FieldOrder(order = R.id.list)
	ListViewWithLoadingState listView;

	/**
	 * At most one load runs at a time: startLoading and reloadIfAttached replace it only when
	 * TaskUtils.isRunning is false, and onDestroyView cancels it.
	 */
	private LoadAppsTask loadTask;

	/**
	 * Created on the first bindItems call and reused after that; onPolicyChanged calls it without
	 * a null check, so entries must be bound before any policy can change.
	 */
	AppPermissionAdapter adapter;

	private NoRootTipController loadingListener;
	/**
	 * Built when the fragment is constructed and attached to the list's data view in initViews.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(
			this);

	@Override
	protected int layoutId() {
		return R.layout.layout_app_action;
	}

	/**
	 * Sets the adapter only when the data view holds a different one, so rebinding the same
	 * adapter does not reset the list.
	 */
	private void applyAdapter(AppPermissionAdapter adapter) {
		ListView target = listView.getDataView();

		if (target.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * On the first call a null list becomes an empty one so the new adapter always has a list;
	 * later calls hand the entries straight to setItems, null included.
	 */
	void bindItems(List<Entry> entries) {
		if (adapter == null) {
			if (entries == null) {
				entries = new ArrayList<Entry>();
			}
			adapter = new AppPermissionAdapter(getActivity(), entries);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(entries);
		}
		applyAdapter(adapter);
	}

	/**
	 * Inverse of the mapping in showPolicyDialog; any index outside 0 to 2 falls back to
	 * interactive, so -1 or 5 both give Policy.INTERACTIVE.
	 */
	Policy policyForIndex(int i) {
		Policy policy;
		switch (i) {
		case 0:
			policy = Policy.ALLOW;
			break;
		case 1:
			policy = Policy.DENY;
			break;
		case 2:
			policy = Policy.INTERACTIVE;
			break;
		default:
			policy = Policy.INTERACTIVE;
			break;
		}
		return policy;
	}

	/**
	 * The app name is the format argument of the chosen string; a policy other than the three
	 * handled here returns without a toast.
	 */
	protected void showResultToast(Entry entry) {
		Policy policy = entry.getPolicy();
		int id;
		switch (policy) {
		case ALLOW:
			id = R.string.root_s_allow;
			break;
		case DENY:
			id = R.string.root_s_deny;
			break;
		case INTERACTIVE:
			id = R.string.root_s_request;
			break;
		default:
			return;
		}
		tip(getString(id, entry.getName()));
	}

	/**
	 * A policy outside the three known ones preselects index 0 (allow); the listener gets the
	 * preselected index together with the entry and its position.
	 */
	protected void showPolicyDialog(Entry entry, int position) {
		if (entry == null) {
			return;
		}

		int i;
		Policy policy = entry.getPolicy();
		switch (policy) {
		case ALLOW:
			i = 0;
			break;
		case DENY:
			i = 1;
			break;
		case INTERACTIVE:
			i = 2;
			break;
		default:
			i = 0;
			break;
		}

		DialogBuilder dialog = new DialogBuilder(getActivity());

		dialog.setTitle(R.string.root_dialog_title);
		dialog.setItems(new String[] { getString(R.string.root_item_allow),
				getString(R.string.root_item_deny),
				getString(R.string.root_item_request) }, i,
				new AppPolicyDialogListener(this, i, entry, position));

		dialog.show();
	}

	abstract protected List<Entry> buildItems();

	/**
	 * Returns early when savePolicy fails, so an entry that is not a PolicyEntry causes no
	 * refresh, toast, notification or log.
	 */
	protected void onPolicyChanged(Entry entry, int position) {
		if (!savePolicy(entry)) {
			return;
		}
		adapter.notifyDataSetChanged();
		showResultToast(entry);
		FragmentActivity activity = getActivity();
		// Only a MainActivity host is notified; other hosts skip this step.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).notifyRequestChanged();
		}

		Policy policy = entry.getPolicy();
		EventTracker.getInstance(activity).logSuActionChange(entry.getPackageName(),
				policy.getValue());
	}

	/**
	 * The flag is not read here; the call does nothing while a previous load is still running.
	 */
	public void startLoading(boolean manuelReloading) {
		if (TaskUtils.isRunning(loadTask)) {
			return;
		}

		loadTask = new LoadAppsTask(this);
		loadTask.execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment across configuration changes, so adapter and loadTask survive a
		// rotation.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a running load when the view is torn down, before the task can reach a list that
		// is gone.
		TaskUtils.cancel(loadTask);
	}

	@Override
	protected void initViews() {
		// Injecting against the base class fills the annotated fields declared here, such as
		// listView; every line below uses listView, so this call must come first.
		ViewInjector.injectForClass(getContentView(), AbsAppActionFragment.class, this);

		LoadingViews.applyEmptyView(getActivity(), listView);
		LoadingViews.applyLoadingView(getActivity(), listView);

		// One controller handles both state changes and reload requests, working on the empty view
		// set up just above.
		loadingListener = new NoRootTipController(getActivity(),
				listView.getEmptyView());
		listView.setOnStateChangedListener(loadingListener);
		listView.setReloadingListener(loadingListener);

		String hint = getEmptyHint();
		if (hint != null) {
			listView.setEmptyText(hint);
		}

		listView.getDataView()
				.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Subclasses override this; null keeps whatever empty text applyEmptyView set.
	 */
	protected String getEmptyHint() {
		return null;
	}

	protected boolean onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Only a PolicyEntry has a record to write; it returns true right after saveRecord, whatever
	 * the database did.
	 */
	protected boolean savePolicy(Entry entry) {
		if (entry instanceof PolicyEntry) {
			PolicyEntry item = (PolicyEntry) entry;
			PolicyDatabase.saveRecord(getActivity(), item.getRecord());
			return true;
		}
		return false;
	}

	/**
	 * Casts the host to MainActivity and returns null while the fragment is detached.
	 */
	public PolicyManager getPolicyManager() {
		MainActivity activity = (MainActivity) getActivity();
		return activity != null ? activity.getRequestManager() : null;
	}

	public ListViewWithLoadingState getListView() {
		return listView;
	}

	/**
	 * Counts as attached only when the view exists and has a window token, that is, it is actually
	 * in a window.
	 */
	public boolean isViewAttached() {
		View view = getView();
		return view != null && view.getWindowToken() != null;
	}

	/**
	 * Same as startLoading, but it also requires the view to be attached, so a hidden or detached
	 * fragment does not reload.
	 */
	public void reloadIfAttached() {
		if (isViewAttached() && !TaskUtils.isRunning(loadTask)) {
			loadTask = new LoadAppsTask(this);
			loadTask.execute();
		}
	}
}

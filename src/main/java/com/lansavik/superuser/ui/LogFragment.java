/*
 * Shows the stored superuser log as a list and lets the user delete single entries or the whole
 * log. reload runs a LoadLogsTask in the background, and showLogs puts the resulting entries into
 * logAdapter. A long press starts a support ActionMode. While that mode is open, taps toggle check
 * marks and the mode title shows the checked count. Deleting removes the rows from the adapter at
 * once and hands the matching LogRecords to a DeleteLogsTask. Both tasks are kept in fields so
 * onDestroyView can cancel them.
 */
package com.lansavik.superuser.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.a.a.a.a.DialogBuilder;
import com.lansavik.superuser.R;
import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.config.LoadingViews;
import com.lansavik.superuser.model.LogRecord;
import com.lansavik.superuser.model.LogStore;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.model2.LogEntry;
import com.lansavik.superuser.ui.base.BackTitleFragment;
import com.lansavik.superuser.ui.base.CommonTitleActivity;
import com.lansavik.superuser.view.NoRootTipController;
import com.lansavik.superuser.view.adapter.LogListAdapter;
import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;
import z.hol.loadingstate.view.ListViewWithLoadingState;
import z.hol.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class LogFragment extends BackTitleFragment implements
		ActionMode.Callback, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Set in initViews by ViewInjector.inject, whose annotation carries R.id.list. Every later
	 * view call depends on that injection having run.
	 */
	@FieldOrder(order = R.id.list)
	ListViewWithLoadingState loadingList;
	/**
	 * Stays null until the first showLogs call. updateActionMode, onDestroyActionMode and the item
	 * handlers use it without a null check.
	 */
	private LogListAdapter logAdapter;
	/**
	 * Non-null only while selection mode is open. onItemClick and onItemLongClick use it to decide
	 * whether a tap toggles a row or a long press starts the mode.
	 */
	private ActionMode actionMode;
	private NoRootTipController stateListener;
	private LoadLogsTask reloadTask;
	private DeleteLogsTask deleteTask;

	/**
	 * Calls setAdapter only when the inner ListView holds a different adapter, so repeated
	 * showLogs calls don't reset the list.
	 */
	private void bindAdapter(LogListAdapter adapter) {
		ListView listView = loadingList.getDataView();
		if (listView.getAdapter() != adapter)
			listView.setAdapter(adapter);
	}

	/**
	 * Starts a DeleteLogsTask and keeps it in deleteTask so onDestroyView can
	 * cancel it. clearAll passes null here instead of a record list.
	 */
	private void deleteRecords(List<LogRecord> logs) {
		deleteTask = new DeleteLogsTask(this, logs);
		deleteTask.execute();
	}

	/**
	 * Expects positions in ascending order. For example, {2, 5, 7} removes rows 2, 4 and 5 of the
	 * shrinking list, which are the rows first at 2, 5 and 7. Each LogRecord is collected before
	 * its row is removed.
	 */
	void deleteLogs(int[] positions) {
		if (positions != null) {
			List<LogRecord> logs = new ArrayList<LogRecord>(positions.length);
			for (int i = 0; i < positions.length; i++) {
				// each removal shifts the following positions down by one
				int pos = positions[i] - i;
				LogEntry entry = (LogEntry) logAdapter.getItem(pos);
				logs.add(entry.getRecord());
				logAdapter.removeItem(pos);
			}
			// The rows are already gone from the adapter, so the store deletion runs in the
			// background without the UI waiting for it.
			deleteRecords(logs);
			if (actionMode != null) {
				actionMode.finish();
			}
			EventTracker.getInstance(getActivity()).logCleanItems(
					positions != null ? positions.length : 0);
		}
	}

	/**
	 * The first call creates the adapter and gives it to loadingList. Later calls only swap the
	 * items, which keeps check state and listeners on the same adapter.
	 */
	void showLogs(List<Entry> logs) {
		if (logAdapter == null) {
			logAdapter = new LogListAdapter(getActivity(), logs);
			loadingList.setAdapter(logAdapter);
		} else {
			logAdapter.setItems(logs);
		}
		bindAdapter(logAdapter);
	}

	/**
	 * A null or empty selection does nothing. The confirmation dialog appears only when
	 * isDeleteLogAlert is on; otherwise the rows are deleted at once. ClearLogsListener receives
	 * the same positions for the OK button.
	 */
	private void confirmDelete(final int[] positions) {
		if (positions == null || positions.length == 0)
			return;
		AppSettings settings = AppSettings.getInstance(getActivity());
		if (!settings.isDeleteLogAlert()) {
			deleteLogs(positions);
		} else {
			DialogBuilder dialog = new DialogBuilder(getActivity());
			dialog.setTitle(R.string.dialog_title_delete_select_log);
			dialog.setMessage(getString(R.string.dialog_msg_delete_select_log,
					positions.length));
			dialog.setPositiveButton(R.string.ok, new ClearLogsListener(this,
					positions));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
	}

	private void showSelectionCount(int count) {
		if (actionMode != null) {
			actionMode.setTitle(count + "个");
		}
	}

	/**
	 * Called after every check change. A count of 0 closes selection mode; any other count becomes
	 * the title, so 3 checked rows show 3 followed by the suffix.
	 */
	private void updateActionMode() {
		int count = logAdapter.getCheckedCount();
		if (count == 0) {
			finishActionMode();
		} else {
			showSelectionCount(count);
		}
	}

	/**
	 * Clearing the field here matters, because actionMode being non-null is what marks selection
	 * mode for the click handlers.
	 */
	private void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	/**
	 * Shows the no_logs tip when nothing is loaded or the list is empty. The dialog offers a
	 * checkbox that RememberChoiceListener receives together with the clean-all action.
	 */
	private void clearLogs() {
		if (logAdapter == null || logAdapter.isEmpty()) {
			tip(R.string.no_logs);
			return;
		}
		AppSettings settings = AppSettings.getInstance(getActivity());
		if (!settings.isDeleteLogAlert()) {
			clearAll();
		} else {
			DialogBuilder dialog = new DialogBuilder(getActivity());
			dialog.setTitle(R.string.log_dialog_title);
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			View alertView = layoutInflater.inflate(
					R.layout.layout_clean_log_alert, null);
			CheckBox checkBox = (CheckBox) alertView.findViewById(R.id.check);
			dialog.setView(alertView);
			dialog.setPositiveButton(R.string.clean_all,
					new RememberChoiceListener(this, checkBox));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
	}

	/**
	 * The clean-all event is logged even when no adapter exists yet.
	 */
	final void clearAll() {
		if (logAdapter != null) {
			logAdapter.clearItems();
			deleteRecords(null);
		}
		EventTracker.getInstance(getActivity()).logCleanAll();
	}

	@Override
	protected int layoutId() {
		return R.layout.layout_app_log;
	}

	/**
	 * Starts a new load only when the previous reloadTask is not running, so repeated calls don't
	 * stack loads.
	 */
	public void reload(boolean refresh) {
		if (!TaskUtils.isRunning(reloadTask)) {
			reloadTask = new LoadLogsTask(this);
			reloadTask.execute();
		}
	}

	@Override
	protected void initViews() {
		// Must come first, since loadingList is null until injection.
		ViewInjector.inject(getContentView(), this);
		LoadingViews.applyLoadingView(getActivity(), loadingList);
		LoadingViews.applyEmptyView(getActivity(), loadingList);
		stateListener = new NoRootTipController(getActivity(),
				loadingList.getEmptyView());
		loadingList.setOnStateChangedListener(stateListener);
		loadingList.setReloadingListener(stateListener);
		String emptyText = getEmptyText();
		if (emptyText != null)
			loadingList.setEmptyText(emptyText);
		ListView listView = loadingList.getDataView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	protected String getEmptyText() {
		return getString(R.string.empty_log);
	}

	/**
	 * A null result from LogStore gives an empty list, not null. Each record resolves its labels
	 * against the activity before being wrapped in a LogEntry.
	 */
	protected List<Entry> loadItems() {
		FragmentActivity activity = getActivity();
		ArrayList<LogRecord> records = LogStore.loadAll(activity);
		List<Entry> logs;
		if (records != null) {
			logs = new ArrayList<Entry>(records.size());
			for (LogRecord record : records) {
				record.resolveLabels(activity);
				logs.add(new LogEntry(record));
			}
		} else {
			logs = new ArrayList<Entry>();
		}
		return logs;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_log_delete:
			// Deletion goes through confirmDelete, so the alert setting decides whether a dialog
			// appears.
			confirmDelete(logAdapter.getCheckedPositions());
			break;
		case R.id.menu_log_selectall:
			logAdapter.setAllChecked(true);
			// Refreshes the title with the new checked count.
			updateActionMode();
			break;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.title_log);
		reload(true);
		EventTracker.getInstance(getActivity()).logLogOpen();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		ActionBarActivity activity = this.getActionBarActivity();
		MenuInflater inflater = activity.getMenuInflater();
		inflater.inflate(R.menu.menu_log_actionmode, menu);
		MenuItemCompat.setShowAsAction(menu.getItem(0),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.getItem(1),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_log, menu);
		MenuItemCompat.setShowAsAction(menu.getItem(0),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Runs however the mode ends, including by the back key. It unchecks every row and clears the
	 * field.
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		logAdapter.setAllChecked(false);
		actionMode = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TaskUtils.cancel(reloadTask);
		TaskUtils.cancel(deleteTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (actionMode != null) {
			logAdapter.toggle(position);
			updateActionMode();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press is consumed only when no selection mode is open. During selection it
		// returns false, so the normal click toggles the row. If there is no activity, the row is
		// still checked but actionMode stays null.
		boolean handled = actionMode == null;
		if (handled) {
			ActionBarActivity activity = getActionBarActivity();
			if (activity != null) {
				actionMode = activity.startSupportActionMode(this);
			}
			logAdapter.setChecked(position, true);
			updateActionMode();
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_log_clearall:
			clearLogs();
			break;
		case R.id.menu_log_settings:
			CommonTitleActivity.startFragment(getActivity(),
					SettingsFragment.class.getName(), null);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}

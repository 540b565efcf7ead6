/*
 * UI tests for LogFragment hosted in CommonTitleActivity. Rows are written straight into the log
 * table with LogDatabaseHelper before the screen is opened, so the first load already sees them.
 * Afterwards the list on screen (shown) and the stored records (stored) are compared. Selection
 * uses a long click to start multi-select and then plain clicks. Deletion goes through the menu
 * view and, when the alert setting is on, a confirm dialog. Because AsyncTask work runs inline,
 * idling the main looper is enough to finish loads and deletes.
 */
package com.lansavik.superuser.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.host.StartApp;
import com.lansavik.superuser.db.LogDatabaseHelper;
import com.lansavik.superuser.model.LogRecord;
import com.lansavik.superuser.model.LogStore;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.ui.base.CommonTitleActivity;
import com.lansavik.superuser.view.adapter.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CommonTitleActivity activity;
	private LogFragment fragment;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// AppSettings is a process-wide singleton; each test has a fresh application.
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
		// AsyncTask work then runs on the calling thread, so loads and deletes complete within a
		// looper idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Plays the su side: one row in the log table. */
	private void log(String name, long seconds, String action) {
		// Every row gets uid 99000 and command "id". Only name, date (in seconds) and action vary,
		// and the date decides the display order.
		SQLiteDatabase db = new LogDatabaseHelper(app).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("uid", 99000);
		v.put("name", name);
		v.put("command", "id");
		v.put("date", seconds);
		v.put("action", action);
		db.insert("log", null, v);
		db.close();
	}

	private void open() throws Exception {
		// startFragment needs an activity to launch from. The intent it starts is captured and
		// passed to StartApp.start to build the real CommonTitleActivity, and the fragment is then
		// found under the tag "main".
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		CommonTitleActivity.startFragment(host, LogFragment.class.getName(), null);
		activity = (CommonTitleActivity) StartApp.start(shadowOf(host).getNextStartedActivity());
		fragment = (LogFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
		list = (ListView) fragment.loadingList.getDataView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> shown() {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// While the adapter is still null, before loading ends, this returns an empty list instead
		// of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			names.add(((Entry) adapter.getItem(i)).getName());
		return names;
	}

	private List<String> stored() {
		List<String> names = new ArrayList<>();
		for (LogRecord r : LogStore.loadAll(app))
			names.add(r.name);
		return names;
	}

	private void select(int... positions) {
		// The first position starts selection mode through the long-click listener. Later
		// positions are toggled with ordinary item clicks, so at least one position is required.
		list.getOnItemLongClickListener().onItemLongClick(list, null, positions[0], 0);
		for (int i = 1; i < positions.length; i++)
			list.performItemClick(null, positions[i], 0);
	}

	private void delete() {
		// Idling first lets pending load and menu work settle so the delete view exists. Idling
		// afterwards runs the delete itself.
		idle();
		activity.findViewById(R.id.menu_log_delete).performClick();
		idle();
	}

	private static void clickOk() {
		// button1 on the latest dialog is the confirming button.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
	}

	@Test
	public void listsNewestFirstAndDeletesSelectedRows() throws Exception {
		log("a", 1000, "allow");
		log("c", 3000, "deny");
		// Inserted out of order on purpose: the dates 1000, 3000 and 2000 must be displayed as c,
		// b, a, newest first.
		log("b", 2000, "allow");
		open();
		assertEquals(List.of("c", "b", "a"), shown());

		// Selects c (position 0) and a (position 2), which leaves only b.
		select(0, 2);
		delete();
		clickOk();
		assertEquals(List.of("b"), shown());
		assertEquals(List.of("b"), stored());
	}

	@Test
	public void clearAllWithBoxTickedTurnsDeleteAlertOff() throws Exception {
		log("a", 1000, "allow");
		open();
		shadowOf(activity).clickMenuItem(R.id.menu_log_clearall);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.check)).performClick();
		clickOk();
		assertEquals(List.of(), shown());
		assertEquals(List.of(), stored());
		assertFalse(AppSettings.getInstance(app).isDeleteLogAlert());
	}

	@Test
	public void positionsDeletedInOneGoRemoveTheirOwnRecords() throws Exception {
		for (int i = 0; i < 5; i++)
			log("r" + i, 1000 - i, "allow");
		// With the alert off there is no confirm dialog, and delete() alone finishes the removal.
		AppSettings.getInstance(app).setDeleteLogAlert(false);
		open();
		// Removes r0, r2 and r3 in one go. If each removal shifted the later positions, other
		// records would be deleted instead of r1 and r4 surviving.
		select(0, 2, 3);
		delete();
		assertEquals(List.of("r1", "r4"), shown());
		assertEquals(List.of("r1", "r4"), stored());
	}

	@Test
	public void removingARowMovesTheChecksBelowItUp() throws Exception {
		for (int i = 0; i < 3; i++)
			log("r" + i, 1000 - i, "allow");
		open();
		BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
		// The checked row at position 2 must move to position 1 once the row above it is removed.
		adapter.setChecked(2, true);
		adapter.removeItem(0);
		assertArrayEquals(new int[] { 1 }, adapter.getCheckedPositions());
	}
}

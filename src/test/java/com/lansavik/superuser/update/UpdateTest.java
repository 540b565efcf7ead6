/*
 * Robolectric tests of the update flow against a local VendorServer: a check started from the
 * settings screen or from UpdateManager, the offer dialogs, the APK download with its
 * notification, the md5 check and the install request, plus one TaskScheduler count. Work runs
 * partly off the main thread, so tests wait with pump. It alternates draining the main looper with
 * short sleeps until a condition holds, and collects started activities and notification percents
 * for later asserts. setUp removes any earlier download and registers a SuService binder before a
 * settings screen opens.
 */
package com.lansavik.superuser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.stub.VendorServer;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.service.SuService;
import com.lansavik.superuser.ui.SettingsFragment;
import com.lansavik.superuser.ui.base.CommonTitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import z.hol.e.scheduler.Task;
import z.hol.e.scheduler.TaskScheduler;
import z.hol.util.PackageUtils;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final String APK = "application/vnd.android.package-archive";
	private VendorServer server;
	private Application app;
	private final List<Intent> started = new ArrayList<>();
	private final List<String> percents = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		app = RuntimeEnvironment.getApplication();
		// A file left by an earlier test would let the install and file-exists asserts pass or
		// fail for the wrong reason.
		new File(UpdateManager.updateApkPath).delete();
		// AppSettings keeps the previous test's application; the settings screen binds SuService.
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
		SuService service = Robolectric.buildService(SuService.class).create().get();
		// bindService for this component now gets the built service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SuService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper one task at a time until done, noting started activities and the update notification's percent. */
	private void pump(BooleanSupplier done) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// At most 300 rounds with a 50 ms sleep each, so a condition that never holds fails the
		// assert below after about 15 seconds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			while (!looper.isIdle()) {
				// Checking after each task catches a percent such as 100% before a later task
				// removes the notification.
				looper.runOneTask();
				Notification n = shadowOf(nm).getNotification("update", 1024);
				if (n != null) {
					// The notification's content is RemoteViews, so it is inflated into a
					// throwaway parent to read the percent text.
					View v = n.contentView.apply(app, new FrameLayout(app));
					percents.add(((TextView) v.findViewById(R.id.notify_percent)).getText().toString());
				}
				// getNextStartedActivity removes each intent it returns, so this drains everything
				// started since the last task.
				for (Intent it; (it = shadowOf(app).getNextStartedActivity()) != null; ) {
					started.add(it);
				}
			}
			// Gives work on other threads, such as the download, time to post back before the next
			// round.
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private Intent installer() {
		for (Intent it : started) {
			if (APK.equals(it.getType())) {
				return it;
			}
		}
		return null;
	}

	private CommonTitleActivity settings() {
		Intent intent = new Intent(app, CommonTitleActivity.class)
				.putExtra("fragmentName", SettingsFragment.class.getName());
		return Robolectric.buildActivity(CommonTitleActivity.class, intent).setup().get();
	}

	/** Clicks the settings screen's check_update row. */
	private CommonTitleActivity checkFromSettings() {
		CommonTitleActivity activity = settings();
		SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
		Preference pref = fragment.getPreferenceScreen().findPreference("check_update");
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matching the row by identity and clicking it sends the click through the list and
			// the fragment's tree-click handling, as a tap would.
			if (list.getAdapter().getItem(i) == pref) {
				list.performItemClick(null, i, i);
			}
		}
		return activity;
	}

	@Test
	public void newReleaseFromSettingsIsDownloadedWithProgressAndInstalled() throws Exception {
		// auto_update off: the service shows its progress notification.
		app.getSharedPreferences("settings", 0).edit().putBoolean("auto_update", false).commit();

		CommonTitleActivity activity = checkFromSettings();
		pump(() -> activity.findViewById(R.id.ok) != null);
		assertEquals("有新版本更新", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.message)).getText().toString().contains("faster root checks"));
		// The recommendation is the label of the box beside it, so hiding check_panel hides both.
		TextView recommendation = (TextView) activity.findViewById(R.id.assosiate_text);
		assertEquals("一起试试Cleaner", recommendation.getText().toString());
		assertEquals(activity.findViewById(R.id.check_panel), recommendation.getParent());
		// The check sends the installed version code; the server offers the release only when its
		// own code is higher.
		assertTrue(server.getRequests().get(0).contains("versionCode=" + PackageUtils.getVersionCode(app)));

		activity.findViewById(R.id.ok).performClick();
		pump(() -> installer() != null);
		assertEquals(new File(UpdateManager.updateApkPath).getAbsolutePath(), installer().getData().getPath());
		// The saved file must pass isApkValid for this hash, so the download is checked by its
		// content, not only by whether it exists.
		UpdateResult release = new UpdateResult();
		release.hash = "430346774990f723a1c4b1b3271e2fca";
		assertTrue(UpdateManager.isApkValid(release));
		assertTrue(percents.contains("100%"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification("update", 1024));
	}

	@Test
	public void noNewerReleaseTellsThereIsNoUpdate() throws Exception {
		int current = PackageUtils.getVersionCode(app);
		// Equal codes, e.g. 30 against 30, make the server's strict greater-than false. needUpdate
		// is then false, so the app toasts and opens no dialog.
		server.setRelease(current, "1.0", "old", "superuser-2.0.apk", "430346774990f723a1c4b1b3271e2fca", false);
		CommonTitleActivity activity = checkFromSettings();
		pump(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.toast_no_need_update),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(activity.findViewById(R.id.ok));
	}

	@Test
	public void wrongMd5DeletesTheDownloadAndInstallsNothing() throws Exception {
		// This md5 is not the served file's, so the check after the download must fail.
		server.setRelease(200, "2.0", "notes", "superuser-2.0.apk", "00000000000000000000000000000000", false);
		// Without a callback intercepting, UpdateManager offers the release in its own dialogs.
		new UpdateManager(settings(), true, true).checkUpdate();
		pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button1) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("2.0"));
		Dialog newVersion = ShadowDialog.getLatestDialog();
		newVersion.findViewById(R.id.button1).performClick();
		// Done once the APK has been requested and a dialog shown after the offer is no longer
		// showing.
		pump(() -> server.getRequests().stream().anyMatch(r -> r.endsWith("/download/superuser-2.0.apk"))
				&& ShadowDialog.getLatestDialog() != newVersion && !ShadowDialog.getLatestDialog().isShowing());
		// A failed check must leave no saved file and start no installer.
		assertFalse(new File(UpdateManager.updateApkPath).exists());
		assertNull(installer());
	}

	@Test
	public void schedulerCountsOneSlotPerRunningTask() {
		Task task = new Task() {
			public long getId() { return 1; }
			public int getState() { return 0; }
			public void markWaiting() {}
			public void markRunning() {}
			public boolean needsRestart() { return true; }
			public void start() {}
			public void resume() {}
		};
		TaskScheduler scheduler = new TaskScheduler() {
			public Task findTask(long taskId) { return taskId == 1 ? task : null; }
		};
		// Task 1 is started, finished and stopped, then an id the scheduler cannot find reports
		// progress twice; this sequence must leave the count at 1.
		scheduler.startById(1);
		scheduler.onFinish(1);
		scheduler.onStop(1);
		scheduler.onProgress(7, 50);
		scheduler.onProgress(7, 60);
		assertEquals(1, scheduler.getRunningCount());
	}
}

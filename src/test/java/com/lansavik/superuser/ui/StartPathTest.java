/*
 * Robolectric tests for how the app is entered and navigated. A fresh launch goes through the
 * licence screen to the three-tab main activity. The licence links open WebActivity, which adds
 * https to a scheme-less URL. A double back press closes main, and the menu items start
 * CommonTitleActivity for each screen. A missing su binary brings up the no-root alert. Activities
 * are started through StartApp, either from an explicit intent or from the intent a click
 * produced.
 */
package com.lansavik.superuser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansavik.core.root.RootManager;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.host.StartApp;
import com.lansavik.superuser.ui.base.CommonTitleActivity;
import com.lansavik.superuser.ui.base.WebActivity;

import shell.Shell;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

import java.io.File;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	/** A fresh install: AppSettings is a singleton holding an earlier test's preferences. */
	@Before
	public void freshSettings() throws Exception {
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
	}

	private static Activity click(Activity activity, int id) throws Exception {
		// Clicks the view and then builds the activity the click asked to start, so each call
		// moves one screen forward.
		activity.findViewById(id).performClick();
		return StartApp.start(shadowOf(activity).getNextStartedActivity());
	}

	private static Activity start(Class<? extends Activity> cls, String url) throws Exception {
		// The "url" extra may be null for screens that do not use it.
		return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", url));
	}

	private static String loadedUrl(Activity web) {
		// The WebView is the data view of the loading container, and the shadow records the last
		// URL it was asked to load.
		WebView view = (WebView) ((SimpleViewWithLoadingState) web.findViewById(R.id.loading)).getDataView();
		return shadowOf(view).getLastLoadedUrl();
	}

	private static void back(Activity activity) {
		// Sends a full press (down, then up) and idles, so handlers that act on key-up and any
		// posted work both run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void freshInstallGoesThroughLicenceToThreeTabs() throws Exception {
		// AppSettings was cleared in setup, so the licence has not been agreed and the launch
		// lands on LicenceActivity.
		Activity licence = StartApp.launch();
		assertEquals(LicenceActivity.class, licence.getClass());

		Activity main = click(licence, R.id.agree);
		// Agreeing must finish the licence screen and store the agreement before main appears.
		assertTrue(licence.isFinishing());
		assertTrue(AppSettings.getInstance(main).isAgreeLicence());
		ActionBar bar = ((ActionBarActivity) main).getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		int[] titles = { R.string.title_section1, R.string.title_section2, R.string.title_section3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(main.getString(titles[i]), bar.getTabAt(i).getText().toString());
		}
	}

	@Test
	public void licenceLinksOpenWebPages() throws Exception {
		Activity licence = start(LicenceActivity.class, null);
		// Each row holds the view to click, the string holding the expected URL, and the expected
		// page title.
		int[][] links = { { R.id.licence, R.string.install_agreemnet, R.string.preference_title_agreement },
				{ R.id.user, R.string.improveexperience_url, R.string.user_plan } };
		for (int[] link : links) {
			Activity web = click(licence, link[0]);
			assertEquals(WebActivity.class, web.getClass());
			String url = licence.getString(link[1]);
			assertEquals(url, web.getIntent().getStringExtra("url"));
			assertEquals(licence.getString(link[2]),
					((ActionBarActivity) web).getSupportActionBar().getTitle().toString());
			String loaded = loadedUrl(web);
			assertTrue(loaded, loaded.equals(url) || loaded.equals("https://" + url));
		}
	}

	@Test
	public void webPageWithoutSchemeGetsHttps() throws Exception {
		assertEquals("https://www.example.com/a", loadedUrl(start(WebActivity.class, "www.example.com/a")));
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesMain() throws Exception {
		Activity main = start(MainActivity.class, null);
		// The first press only shows the exit tip and leaves main open.
		back(main);
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.tip_double_click_exit),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Advances 2.1 s, past the two-second window, so the next press counts as a first press
		// again. The press right after it closes main.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		Activity main = start(MainActivity.class, null);
		int[] items = { R.id.action_settings, R.id.menu_main_log, R.id.menu_main_tools, R.id.action_feedback };
		Class<?>[] screens = { SettingsFragment.class, LogFragment.class, ToolsFragment.class,
				FeedbackFragment.class };
		for (int i = 0; i < items.length; i++) {
			// clickMenuItem must report that the item was handled. Each item starts
			// CommonTitleActivity with a "fragmentName" extra naming the screen class.
			assertTrue(shadowOf(main).clickMenuItem(items[i]));
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(CommonTitleActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(screens[i].getName(), next.getStringExtra("fragmentName"));
		}
	}

	@Test
	public void noSuShowsNoRootAlertWhoseBoxAndButtonWork() throws Exception {
		// The shell is saved here so the finally block can restore it, because the static field
		// would otherwise carry the broken shell into later tests.
		Shell rootShell = ReflectionHelpers.getStaticField(RootManager.class, "shell");
		// Pointing the shell at a nonexistent su makes the root check fail, which brings up the
		// no-root alert.
		ReflectionHelpers.setStaticField(RootManager.class, "shell", new Shell("/missing/su",
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.signal")));
		try {
			Activity main = start(MainActivity.class, null);
			Dialog alert = null;
			// The check runs asynchronously, so this polls up to 100 times at 20 ms (about 2 s)
			// for the alert dialog.
			for (int i = 0; i < 100 && alert == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				alert = ShadowDialog.getLatestDialog();
			}
			assertTrue(alert.isShowing());
			((CheckBox) alert.findViewById(R.id.check)).setChecked(true);
			alert.findViewById(R.id.button2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(AppSettings.getInstance(main).isNoRootAlert());
			alert.findViewById(R.id.button1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent browser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertTrue(browser.getDataString().startsWith("http://download.example/"));
		} finally {
			ReflectionHelpers.setStaticField(RootManager.class, "shell", rootShell);
		}
	}
}

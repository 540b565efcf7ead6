/*
 * Robolectric tests for SettingsFragment hosted in CommonTitleActivity and opened fresh in setUp,
 * after the AppSettings singleton is cleared. Preferences are changed by tapping their rows in the
 * fragment's ListView, as a user would, rather than by setting values directly. For list
 * preferences, the choice dialog's ListView is found by searching the latest dialog's views. Each
 * check then reads back what AppSettings stored and what the preference shows.
 */
package com.lansavik.superuser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.host.StartApp;
import com.lansavik.superuser.ui.base.CommonTitleActivity;
import com.lansavik.superuser.view.preference.CustomListPerference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CommonTitleActivity activity;
	private SettingsFragment fragment;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		CommonTitleActivity.startFragment(host, SettingsFragment.class.getName(), null);
		activity = (CommonTitleActivity) StartApp.start(shadowOf(host).getNextStartedActivity());
		fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
		// The fragment's root view is the ListView that holds the preference rows.
		list = (ListView) fragment.getView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Preference pref(String key) {
		return fragment.getPreferenceScreen().findPreference(key);
	}

	/** Taps the list row of a preference. */
	private void click(Preference p) {
		ListAdapter adapter = list.getAdapter();
		// Scans the rows from last to first for the row whose item is this exact preference
		// object, then taps it and idles. If there is no such row it throws, naming the key.
		for (int i = adapter.getCount() - 1; i >= 0; i--) {
			if (adapter.getItem(i) == p) {
				list.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("not listed: " + p.getKey());
	}

	private static ListView choices(View v) {
		// Depth-first search that returns the first ListView, or null if there is none.
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = choices(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private static ListView choices() {
		return choices(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void opensWithSuKeysDisabledAndStoresAlertSwitch() throws Exception {
		// Each su-related key must start disabled, and the failing key is used as the assertion
		// message.
		for (String key : new String[] {"su_on", "su_log_on", "su_timeout"})
			assertFalse(key, pref(key).isEnabled());
		assertFalse(((CheckBoxPreference) pref("su_on")).isChecked());
		assertFalse(((CheckBoxPreference) pref("su_log_on")).isChecked());
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The about row's summary must equal the app's versionName.
		assertEquals(version, pref("about").getSummary());

		// A single tap must leave the delete-log alert setting off.
		click(pref("delete_log_alert"));
		assertFalse(AppSettings.getInstance(app).isDeleteLogAlert());
	}

	@Test
	public void timeoutListStoresAndShowsChosenValue() throws Exception {
		XmlResourceParser parser = app.getResources().getXml(R.xml.preference_settings);
		// Walks the preference XML until it reaches the element whose android:key is su_timeout. A
		// CustomListPerference is built from that element's attributes and given the fragment as
		// its change listener.
		while (!"su_timeout".equals(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "key")))
			parser.next();
		CustomListPerference timeout = new CustomListPerference(activity, Xml.asAttributeSet(parser));
		timeout.setOnPreferenceChangeListener(fragment);
		fragment.getPreferenceScreen().addPreference(timeout);
		idle();

		click(timeout);
		// Choosing row 3 must store a timeout of 30 and show the time_out string formatted with 30
		// as the summary.
		choices().performItemClick(null, 3, 0);
		idle();
		assertEquals(30, AppSettings.getInstance(app).getSuTimeout());
		assertEquals(activity.getString(R.string.time_out, 30), timeout.getSummary());

		// Reopening the dialog must show row 3 checked, so the stored 30 maps back to its own
		// position.
		click(timeout);
		assertEquals(3, choices().getCheckedItemPosition());
	}
}

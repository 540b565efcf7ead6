/*
 * Tests for the rule tabs in MainActivity and for the PolicyDatabase and PolicyManager underneath
 * them. The static helpers install, save, label and await are also imported by SuRequestTest. The
 * tab test creates packages and rules, binds a real SuService binder, and waits for the tab titles
 * and the allow list. It then picks a new choice from a dialog and waits until the rule moves
 * tabs. The other tests use the database and the manager directly, with no UI.
 */
package com.lansavik.superuser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansavik.superuser.model.PolicyDatabase;
import com.lansavik.superuser.model.RequestSettings;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.root.PolicyManager;
import com.lansavik.superuser.service.SuService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTabsTest {

	/**
	 * Registers the package with the shadow package manager and maps the uid to it, so a lookup by
	 * uid resolves to this label.
	 */
	static void install(String pkg, int uid, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		info.applicationInfo.nonLocalizedLabel = label;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
	}

	static void save(int uid, String label) {
		RequestSettings rule = new RequestSettings();
		rule.uid = uid;
		rule.label = label;
		// The policy is -1 only for "interactive". "allow" and "deny" both get 0, so here the
		// label field is what sets them apart.
		rule.policy = "interactive".equals(label) ? -1 : 0;
		PolicyDatabase.saveRecord(RuntimeEnvironment.getApplication(), rule);
	}

	static String label(int uid) {
		RequestSettings rule = PolicyDatabase.findByUid(RuntimeEnvironment.getApplication(), uid);
		// Returns null when the uid has no stored rule, which lets tests check deletion.
		return rule == null ? null : rule.label;
	}

	/**
	 * Each round idles the main looper so posted UI work runs, then sleeps 10 ms for background
	 * threads. The loop fails once i passes 1000, after roughly 10 s.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i > 1000) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static String tabs(MainActivity main) {
		ActionBar bar = main.getSupportActionBar();
		// Joins the three tab titles with "|", for example "Allowed(2)|Denied(1)|Ask".
		return bar.getTabAt(0).getText() + "|" + bar.getTabAt(1).getText() + "|" + bar.getTabAt(2).getText();
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match, or null if there is none.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void rulesShowInTheirTabsAndMoveWhenChanged() throws Exception {
		install("com.example.one", 10001, "One");
		install("com.example.two", 10002, "Two");
		install("com.example.three", 10003, "Three");
		save(10001, "allow");
		save(10002, "allow");
		save(10003, "deny");
		Context app = RuntimeEnvironment.getApplication();
		// Makes the activity's bindService get the binder of a created SuService, so the tabs load
		// through the real service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, SuService.class),
				Robolectric.buildService(SuService.class).create().get().onBind(null));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// There are two allow rules and one deny rule, and no interactive rule yet, so the Ask tab
		// shows no count.
		await(() -> tabs(main).equals("Allowed(2)|Denied(1)|Ask"));

		RootAllowFragment allow = null;
		// Keeps the last RootAllowFragment found among the activity's fragments.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof RootAllowFragment) {
				allow = (RootAllowFragment) f;
			}
		}
		// The fragment is copied into an effectively final local so the await lambdas can use it.
		RootAllowFragment tab = allow;
		await(() -> tab.adapter != null && tab.adapter.getCount() == 2);
		assertEquals("One", ((Entry) tab.adapter.getItem(0)).getName());
		ListView list = (ListView) tab.getListView().getDataView();
		// A tap on the first row ("One") opens a choice dialog. Choosing item 2 turns the rule
		// interactive, as the final tab counts and label show.
		list.performItemClick(null, 0, 0);
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		choices.performItemClick(null, 2, 2);

		await(() -> tabs(main).equals("Allowed(1)|Denied(1)|Ask(1)"));
		await(() -> tab.adapter.getCount() == 1);
		assertEquals("interactive", label(10001));
	}

	@Test
	public void oneRulePerUidUntilDeleted() {
		Context app = RuntimeEnvironment.getApplication();
		save(10001, "allow");
		save(10002, "deny");
		// Saving uid 10001 a second time replaces its rule, so only two rows exist and the newer
		// label wins.
		save(10001, "deny");
		assertEquals(2, PolicyDatabase.loadAll(app).size());
		assertEquals("deny", label(10001));

		// Deleting by uid and package removes only that uid's rule and leaves 10002 untouched.
		PolicyDatabase.deletePolicy(app, 10001, "com.example.one");
		assertNull(label(10001));
		assertEquals("deny", label(10002));
	}

	@Test
	public void loadsOnceTogetherUntilReset() throws Exception {
		install("com.example.one", 10001, "One");
		save(10001, "allow");
		save(10002, "interactive");
		PolicyManager manager = new PolicyManager(RuntimeEnvironment.getApplication());
		AtomicInteger calls = new AtomicInteger();
		manager.setListener(calls::incrementAndGet);
		List<Thread> tasks = new ArrayList<>();
		// Three threads call load at once. The listener must fire only once, so the concurrent
		// calls share a single load.
		for (int i = 0; i < 3; i++) {
			tasks.add(new Thread(manager::load));
		}
		tasks.forEach(Thread::start);
		for (Thread t : tasks) {
			t.join();
		}
		assertEquals(1, calls.get());
		assertEquals("com.example.one", manager.getAllowRules().get(0).getPackageName());
		// The interactive rule for uid 10002 is counted even though no package is installed for
		// it.
		assertEquals(1, manager.getInteractiveRules().size());

		save(10003, "deny");
		// A loaded manager ignores the deny rule saved after loading, until reset() lets load()
		// read the database again and notify a second time.
		manager.load();
		assertEquals(0, manager.getDenyRules().size());
		manager.reset();
		manager.load();
		assertEquals(2, calls.get());
		assertEquals(1, manager.getDenyRules().size());
	}
}

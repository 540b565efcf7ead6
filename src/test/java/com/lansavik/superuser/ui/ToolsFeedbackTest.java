/*
 * Robolectric tests that open the tools grid and the feedback screen in CommonTitleActivity, then
 * check what they show, start and send to a local VendorServer, plus a check that ApiClient keeps
 * promo pages apart. Each test gets a fresh server, and AsyncTask work runs inline, so after open
 * or send one idle of the main looper delivers the finished result.
 */
package com.lansavik.superuser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansavik.stub.VendorServer;
import com.lansavik.superuser.R;
import com.lansavik.superuser.api.ApiClient;
import com.lansavik.superuser.ui.base.CommonTitleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsFeedbackTest {
	private VendorServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		app = RuntimeEnvironment.getApplication();
		// With an executor that calls run directly, the background step runs at once on the
		// caller. Only the result posted to the main looper waits, and the idle calls in open and
		// send deliver it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private CommonTitleActivity open(Class<?> fragment) {
		CommonTitleActivity a = Robolectric.buildActivity(CommonTitleActivity.class, new Intent(app, CommonTitleActivity.class)
				.putExtra("fragmentName", fragment.getName())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Assumes a toast was shown with a TextView as its view; if no toast was shown, this throws.
	 */
	private String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private void send(CommonTitleActivity a, String content, String contact) {
		((EditText) a.findViewById(R.id.edttxt_content)).setText(content);
		((EditText) a.findViewById(R.id.edttxt_email)).setText(contact);
		shadowOf(a).clickMenuItem(R.id.menu_feedback_send);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promoPagesOfOneTypeAreCachedApart() {
		ApiClient api = ApiClient.getInstance(app);
		// The two calls differ only in the fourth argument, 1 then 2; a cache keyed without it
		// would answer the second call with Root Explorer again.
		assertEquals("Root Explorer", api.fetchPromoList("romastersu_moretools", 0L, -1, 1, 1, "appcool").items.get(0).getName());
		assertEquals("Startup Manager", api.fetchPromoList("romastersu_moretools", 0L, -1, 2, 1, "appcool").items.get(0).getName());
	}

	@Test
	public void toolsGridShowsTheServersToolsAndOffersOneInTheBrowser() {
		CommonTitleActivity a = open(ToolsFragment.class);
		// CommonTitleActivity holds the named fragment under the tag "main".
		ToolsFragment f = (ToolsFragment) a.getSupportFragmentManager().findFragmentByTag("main");
		AdapterView<?> grid = (AdapterView<?>) f.loadingGrid.getDataView();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Startup Manager", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text)).getText().toString());

		grid.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Faster boots", ((TextView) a.findViewById(R.id.title)).getText().toString());
		a.findViewById(R.id.ok).performClick();
		// The started intent carries the clicked tool's link, here the one at position 1, not the
		// first item's.
		assertEquals("http://apps.example/startup.apk", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackReachesTheServerAndClosesTheScreen() {
		CommonTitleActivity a = open(FeedbackFragment.class);
		send(a, "su hangs on boot", "me@example.com");
		VendorServer.Report r = server.getReports().get(0);
		assertEquals("rmfeedback", r.logType);
		// UserData arrives as a JSON object whose suggest and email keys hold the two fields.
		JsonObject data = JsonParser.parseString(r.userData).getAsJsonObject();
		assertEquals("su hangs on boot", data.get("suggest").getAsString());
		assertEquals("me@example.com", data.get("email").getAsString());
		assertEquals(app.getString(R.string.feedback_success), toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackNeedsContentAndContactCountsTo140AndStaysOpenWhenRefused() {
		CommonTitleActivity a = open(FeedbackFragment.class);
		// Content of only spaces is refused as empty, even with a valid contact.
		send(a, "  ", "me@example.com");
		assertEquals(app.getString(R.string.feedback_empty_content), toast());
		send(a, "crash", "");
		assertEquals(app.getString(R.string.feedback_empty_contact), toast());
		// The server records only requests to its own paths, so an empty list shows that neither
		// refused send reached it.
		assertTrue(server.getRequests().isEmpty());

		TextView remain = (TextView) a.findViewById(R.id.text_remain);
		((EditText) a.findViewById(R.id.edttxt_content)).setText(new String(new char[141]).replace('\0', 'x'));
		assertEquals("141/140", remain.getText().toString());
		assertEquals(app.getResources().getColor(R.color.root_option_deny), remain.getCurrentTextColor());

		server.setStatus("/Log/Report", 500);
		send(a, "crash", "me@example.com");
		assertEquals(app.getString(R.string.feedback_failure), toast());
		assertFalse(a.isFinishing());
	}
}

/*
 * Robolectric tests for uploading statistics events and for caching the remote config, both run
 * against a VendorServer stub that is started and stopped around every test. Setup clears the
 * EventTracker and StatisManager singletons, so each test builds them fresh for the current
 * application. It also runs AsyncTask work inline on the calling thread. The upload tests log two
 * events, advance the main looper's clock, and then check both the server's received reports and
 * the pending cache. The config tests build two ConfigFetcher instances in turn, to show when the
 * second one is served from the cache file and when it goes back to the server.
 */
package com.lansavik.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansavik.general.config.ConfigFetcher;
import com.lansavik.stub.VendorServer;
import com.lansavik.superuser.analytics.EventTracker;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StatsConfigTest {
	private VendorServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		app = RuntimeEnvironment.getApplication();
		// Both singletons are static, so without this reset they would keep the application and
		// cache from an earlier test.
		ReflectionHelpers.setStaticField(EventTracker.class, "instance", null);
		ReflectionHelpers.setStaticField(StatisManager.class, "instance", null);
		// An upload started through AsyncTask finishes before the looper call returns, so the
		// assertions need no polling.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Shared by both upload tests: it logs exactly two events and returns the in-memory cache held
	 * by StatisManager, so the caller can see what is still pending.
	 */
	private SyncStore loggedThenSynced() {
		EventTracker.getInstance(app).logToolUiOpen();
		EventTracker.getInstance(app).logCleanItems(3);
		SyncStore cache = StatisManager.getInstance(app).cache;
		// This asserts that both events are queued before time moves on, so an empty cache
		// afterwards can only mean the upload took them out.
		assertEquals(2, cache.loadPending().size());
		// Runs every main-looper task posted with a delay of up to three minutes, which includes
		// the scheduled upload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		return cache;
	}

	@Test
	public void loggedEventsAreSentAndRemovedFromTheCache() {
		SyncStore cache = loggedThenSynced();
		assertEquals(2, server.getReports().size());
		for (VendorServer.Report r : server.getReports()) {
			JsonObject event = JsonParser.parseString(r.userData).getAsJsonObject();
			// The report whose event field is 9 must carry count "3", the value passed to
			// logCleanItems. Every other report must carry no count.
			assertEquals("log.stats.example", r.host);
			assertEquals(event.get("event").getAsInt() == 9 ? "3" : null,
					event.has("count") ? event.get("count").getAsString() : null);
		}
		assertTrue(cache.loadPending().isEmpty());
		// It reads ".st.dat" back from disk as a new object, which shows the removal was also
		// saved and not only made in memory.
		assertTrue(StatisCache.readFile(app.getFileStreamPath(".st.dat").getPath()).loadPending().isEmpty());
	}

	@Test
	public void eventsRefusedByTheServerAreKept() {
		// Every report is answered with 500, so both events are sent (two requests) but both stay
		// pending for a later try.
		server.setStatus("/Log/Report", 500);
		assertEquals(2, loggedThenSynced().loadPending().size());
		assertEquals(2, server.getRequests().size());
	}

	@Test
	public void configIsReadThenServedFromTheCacheWithTheServerStopped() {
		Map<String, String> config = new ConfigFetcher(app, "superuser2", true).getConfig();
		assertEquals("on", config.get("tools_tab"));
		assertEquals("1", config.get("feedback_enabled"));
		// With the server stopped, the second fetcher can only get an equal map from what the
		// first fetch cached.
		server.stop();
		assertEquals(config, new ConfigFetcher(app, "superuser2", true).getConfig());
	}

	@Test
	public void aStaleConfigCacheIsFetchedAgain() {
		new ConfigFetcher(app, "superuser2", true).getConfig();
		// Replaces the served config so tools_tab becomes "off", which makes a real refetch
		// visible in the result.
		server.setData("config.json", "{\"superuser2\":[{\"ckey\":\"tools_tab\",\"cvalue\":\"off\"}]}".getBytes(StandardCharsets.UTF_8));
		// Backdates the cache file by 25 hours. At that age the fetcher goes to the server again,
		// as the second request and the new value show.
		app.getFileStreamPath(".conf.cache").setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		assertEquals("off", new ConfigFetcher(app, "superuser2", true).getConfig().get("tools_tab"));
		assertEquals(2, server.getRequests().size());
	}
}

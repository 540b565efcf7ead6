/*
 * Robolectric tests for InternalSuRequestActivity, with SuDaemonClient playing the su daemon over
 * a socket file in a temporary folder. ask() starts the activity with that socket path and waits
 * until the request has been read. Each test then reads the answer the daemon received with
 * awaitAnswer, and reads the stored rule through the label helper or through PolicyManager. The
 * last test shows what happens when the socket path is missing or no socket extra is given at all.
 */
package com.lansavik.superuser.ui;

import static com.lansavik.superuser.ui.RulesTabsTest.await;
import static com.lansavik.superuser.ui.RulesTabsTest.install;
import static com.lansavik.superuser.ui.RulesTabsTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.host.SuDaemonClient;
import com.lansavik.superuser.root.PolicyManager;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SuRequestTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SuDaemonClient daemon;

	@Before
	public void freshSettings() throws Exception {
		// AppSettings is a singleton, so it is cleared to start each test from fresh preferences.
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
	}

	/** The su daemon asks for uid's root through the activity; waits until it has read the request. */
	private InternalSuRequestActivity ask(int uid) throws Exception {
		// Each test gets its own socket path in the temporary folder, which the rule removes after
		// the test.
		File path = new File(tmp.getRoot(), "su.sock");
		// The daemon stands for uid with 4242 and the command "id". The activity finds it through
		// the "socket" extra.
		daemon = new SuDaemonClient(path, uid, 4242, "id");
		InternalSuRequestActivity activity = Robolectric.buildActivity(InternalSuRequestActivity.class,
				new Intent().putExtra("socket", path.getPath())).setup().get();
		await(() -> activity.requestReceived);
		return activity;
	}

	@Test
	public void rememberedAllowAnswersAndStoresAllowRule() throws Exception {
		install("com.example.asker", 10050, "Asker");
		InternalSuRequestActivity activity = ask(10050);
		assertEquals("Asker", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// The remember label is drawn dark on the prompt's white panel.
		assertEquals(0xff333333, ((CheckBox) activity.findViewById(R.id.remeber)).getCurrentTextColor());
		// With remember ticked, allowing must answer ALLOW, finish the prompt, and store an allow
		// rule that PolicyManager lists under the package.
		activity.findViewById(R.id.remeber).performClick();
		activity.findViewById(R.id.allow).performClick();

		assertEquals("socket:ALLOW", daemon.awaitAnswer(5000));
		assertTrue(activity.isFinishing());
		PolicyManager manager = new PolicyManager(activity);
		manager.load();
		assertEquals("com.example.asker", manager.getAllowRules().get(0).getPackageName());
	}

	@Test
	public void unansweredPromptIsDeniedWhenCountdownEnds() throws Exception {
		install("com.example.asker", 10050, "Asker");
		ask(10050);
		// Advancing 16 s lets the countdown expire. With no answer given, the daemon gets DENY and
		// the uid is stored as interactive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("socket:DENY", daemon.awaitAnswer(5000));
		assertEquals("interactive", label(10050));
	}

	@Test
	public void allowNotRememberedStoresInteractive() throws Exception {
		install("com.example.asker", 10050, "Asker");
		// Allowing without remember answers ALLOW but stores the rule as interactive, not allow.
		ask(10050).findViewById(R.id.allow).performClick();
		assertEquals("socket:ALLOW", daemon.awaitAnswer(5000));
		assertEquals("interactive", label(10050));
	}

	@Test
	public void exemptAppIsAllowedWithoutPrompt() throws Exception {
		// For package com.garvitor the answer is ALLOW with no prompt (no allow button exists),
		// and an allow rule is stored.
		install("com.garvitor", 10060, "Exempt");
		InternalSuRequestActivity activity = ask(10060);
		assertEquals("socket:ALLOW", daemon.awaitAnswer(5000));
		assertNull(activity.findViewById(R.id.allow));
		assertEquals("allow", label(10060));
	}

	@Test
	public void brokenSocketFinishesAndNoSocketDoesNothing() throws Exception {
		// The socket path points at a file that does not exist, so the activity must finish
		// without ever showing the prompt. It is then driven through the rest of its lifecycle.
		ActivityController<InternalSuRequestActivity> broken = Robolectric.buildActivity(InternalSuRequestActivity.class,
				new Intent().putExtra("socket", new File(tmp.getRoot(), "none").getPath())).setup();
		await(broken.get()::isFinishing);
		assertNull(broken.get().findViewById(R.id.allow));
		broken.pause().stop().destroy();

		// With no socket extra the activity must set up and be destroyed without error, and no
		// rule is stored for uid 0.
		Robolectric.buildActivity(InternalSuRequestActivity.class).setup().destroy();
		assertNull(label(0));
	}
}

/*
 * Robolectric tests for SuService and PackageChangeReceiver. The first test fires a file event
 * straight at the service's watcher and polls until the su asset appears as an executable copy.
 * The second shows that a package-removal broadcast deletes that uid's policy and sends a control
 * broadcast only while the service exists. After destroy the same broadcast has no effect. The
 * third registers a receiver by hand and collects package names reported for replaced packages.
 */
package com.lansavik.superuser.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;

import com.lansavik.pkg.receiver.PackageChangeReceiver;
import com.lansavik.superuser.model.PolicyDatabase;
import com.lansavik.superuser.model.RequestSettings;
import com.lansavik.superuser.root.BinaryWatcher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SuServiceTest {

	@Test
	public void suFileEventInstallsSuAsset() throws Exception {
		SuService service = Robolectric.buildService(SuService.class).create().get();
		// The private watcher is reached through reflection so a CREATE event for "su" can be
		// delivered directly, with no real filesystem change.
		Field field = SuService.class.getDeclaredField("xbinWatcher");
		field.setAccessible(true);
		((BinaryWatcher) field.get(service)).onEvent(FileObserver.CREATE, "su");

		File su = new File(service.getFilesDir(), "su");
		// The install finishes off the test thread, so this polls up to 200 times at 50 ms (about
		// 10 s) until the file exists and is executable. If it never becomes ready, the assertions
		// below report the failure.
		for (int i = 0; i < 200 && !(su.exists()
				&& Files.getPosixFilePermissions(su.toPath()).contains(PosixFilePermission.OWNER_EXECUTE)); i++) {
			Thread.sleep(50);
		}
		InputStream in = service.getAssets().open("su_arm");
		byte[] asset = new byte[in.available()];
		in.read(asset);
		assertArrayEquals(asset, Files.readAllBytes(su.toPath()));
		assertTrue(Files.getPosixFilePermissions(su.toPath()).contains(PosixFilePermission.OWNER_EXECUTE));
	}

	@Test
	public void removedPackageLosesItsRuleWhileServiceRuns() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<SuService> controller = Robolectric.buildService(SuService.class).create();
		// The package name and uid must match the stored rule below, so the removal can find it.
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:a.b"))
				.putExtra(Intent.EXTRA_UID, 10123);
		RequestSettings rule = new RequestSettings();
		rule.uid = 10123;
		rule.packageName = "a.b";
		PolicyDatabase.saveRecord(app, rule);
		app.sendBroadcast(removed);
		// Delivers the broadcast to the receiver the service registered when it was created.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(PolicyDatabase.findByUid(app, 10123));
		// Besides deleting the rule, the service must also broadcast the control action.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.lansavik.superuser.su.ctrl".equals(i.getAction())));

		// Once the service is destroyed its receiver is gone, so the re-saved rule survives the
		// same broadcast.
		controller.destroy();
		PolicyDatabase.saveRecord(app, rule);
		app.sendBroadcast(removed);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(PolicyDatabase.findByUid(app, 10123));
	}

	@Test
	public void updatedPackageIsReported() {
		Application app = RuntimeEnvironment.getApplication();
		List<String> seen = new ArrayList<>();
		PackageChangeReceiver receiver = new PackageChangeReceiver(app);
		receiver.setListener((name, data) -> seen.add(name));
		receiver.register();
		// The listener keeps only the name argument, so exactly one "a.b" is expected for one
		// replace broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:a.b")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("a.b"), seen);
	}
}

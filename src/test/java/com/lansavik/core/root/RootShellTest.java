/*
 * Robolectric tests of root detection and root commands. A helper waits for RootHelper's check to
 * finish; the tests then run commands and a chmod through the shell, and check that a missing or
 * failing su reports no root.
 */
package com.lansavik.core.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shell.Shell;
import shell.ShellChmoder;

@RunWith(RobolectricTestRunner.class)
public class RootShellTest {

	/** RootHelper's answer on the main thread: activated, or null when onLoadEnd did not follow. */
	private static Boolean check(Shell shell) throws Exception {
		// Slot 0 takes the reported state, and slot 1 copies it only in onLoadEnd, so null means
		// the load never ended.
		final Boolean[] result = new Boolean[2];
		RootHelper helper = new RootHelper(shell);
		helper.setCallback(new ActionCallback() {
			@Override
			public void onSuStateChanged(boolean activated) {
				result[0] = activated;
			}

			@Override
			public void onLoadEnd() {
				result[1] = result[0];
			}
		});
		helper.check();
		// Polls the helper's state up to 200 times at 50 ms each, ten seconds in all.
		for (int i = 0; i < 200 && helper.getState() != 2; i++) {
			Thread.sleep(50);
		}
		// Runs the callbacks posted to the main looper before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		return result[1];
	}

	@Test
	public void rootCommandsAnsweredByStandInSu() throws Exception {
		Shell shell = RootManager.getShell();
		assertEquals(Boolean.TRUE, check(shell));
		assertEquals("hi\n", shell.run("echo hi"));
		assertEquals("", shell.run("true"));
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x");
		Files.write(file.toPath(), new byte[1]);
		assertTrue(new ShellChmoder(shell).chmod(file.getPath(), "700"));
		// Mode 700 gives the owner read, write and execute, and gives others nothing.
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
		assertFalse(shell.isBusy());
	}

	@Test
	public void missingOrRefusingSuMeansNoRoot() throws Exception {
		File signal = new File(RuntimeEnvironment.getApplication().getCacheDir(), "signal");
		assertEquals(Boolean.FALSE, check(new Shell("/nonexistent/su", signal)));
		assertFalse(new Shell("false", signal).hasRoot());
	}
}

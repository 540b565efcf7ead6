/*
 * Checks that SuInstaller.install replaces a differing su file in the files directory with the
 * su_arm asset and makes it owner-executable, and that calling it again leaves a matching file
 * alone.
 */
package com.lansavik.superuser.root;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuInstallerTest {

	@Test
	public void differingSuIsReplacedUnchangedIsLeftAlone() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File su = new File(context.getFilesDir(), "su");
		Files.write(su.toPath(), "old".getBytes());
		SuInstaller installer = new SuInstaller(context);
		installer.install();
		InputStream in = context.getAssets().open("su_arm");
		byte[] asset = new byte[in.available()];
		in.read(asset);
		assertArrayEquals(asset, Files.readAllBytes(su.toPath()));
		assertTrue(Files.getPosixFilePermissions(su.toPath()).contains(PosixFilePermission.OWNER_EXECUTE));

		// A fixed mtime acts as a marker. If the second install rewrote the file, lastModified
		// would change, so equality shows the matching file was skipped.
		su.setLastModified(1000000000000L);
		installer.install();
		assertEquals(1000000000000L, su.lastModified());
	}
}

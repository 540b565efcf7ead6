/*
 * Looks up a process name by reading /proc/<pid>/cmdline and trimming surrounding whitespace. It
 * returns null if the read fails.
 */
package com.lansavik.general.util;

import java.io.File;
import java.io.IOException;

import z.hol.util.IoUtils;

public class ProcessInfo {
	public static String getCurrentProcessName() {
		return getProcessName(android.os.Process.myPid());
	}

	public static String getProcessName(final int pid) {
		String name = null;
		final String path = "/proc/" + pid + "/cmdline";
		final File file = new File(path);
		try {
			name = IoUtils.readString(file, 0, null);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return name != null ? name.trim() : name;
	}
}

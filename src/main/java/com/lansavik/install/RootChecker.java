/*
 * Reports whether a marker file exists as a regular file at a fixed path under /data/local/tmp.
 */
package com.lansavik.install;

import java.io.File;

public class RootChecker {
	public static boolean isRomasterOff() {
		File f = new File("/data/local/tmp/.romaster.off");
		return f.exists() && f.isFile();
	}
}

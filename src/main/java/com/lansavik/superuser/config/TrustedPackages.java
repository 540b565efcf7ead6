/*
 * Keeps a list of package names, filled once when the class loads, and reports membership by
 * exact, case-sensitive string match; a null argument returns false.
 */
package com.lansavik.superuser.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Package names of apps that are treated as trusted.
 */
public class TrustedPackages {
	private static final List<String> packages = new ArrayList<String>();
	private static int packageCount = 0;
	static {
		packages.add("com.shuame.sprite");
		packageCount = packages.size();
	}

	/**
	 * Determine whether the specified app is on trusted package list
	 * 
	 * @param packageName
	 *            Package name of the target app
	 * @return True if app is on the trusted package list
	 */
	public static boolean isTrusted(String packageName) {
		return packages.contains(packageName);
	}
}

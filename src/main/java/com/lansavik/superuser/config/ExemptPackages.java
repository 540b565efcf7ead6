/*
 * Holds a fixed list of package names, filled once when the class loads, and answers whether a
 * given name is on it by exact string match.
 */
package com.lansavik.superuser.config;

import java.util.ArrayList;
import java.util.List;

public class ExemptPackages {
	private static final List<String> packages = new ArrayList<String>();
	private static int packageCount = 0;
	static {
		packages.add("com.lansavik.shua");
		packages.add("com.lansavik.shua.su");
		packages.add("com.garvitor");
		packages.add("com.vroot");
		packages.add("com.mgyapp.android");
		packages.add("com.romjd.android");
		packages.add("com.example.injecttest");
		packageCount = packages.size();
	}

	public static boolean isExempt(String packageName) {
		return packages.contains(packageName);
	}
}

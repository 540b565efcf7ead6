/*
 * Stand-in for the vendor's licence verification (com.lansavik.ui.licence.LicenceState), which
 * cannot be had here. It never verifies anything: isValid() is always false, and nothing can
 * make it true.
 */
package com.lansavik.ui.licence;

public final class LicenceState {
	private static final LicenceState INSTANCE = new LicenceState();

	private LicenceState() {
	}

	public static LicenceState getInstance() {
		return INSTANCE;
	}

	public boolean isValid() {
		return false;
	}
}

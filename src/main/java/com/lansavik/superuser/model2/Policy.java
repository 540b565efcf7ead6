/*
 * Three rule kinds for a requesting app, each tied to an upper-case string value.
 */
package com.lansavik.superuser.model2;

public enum Policy {
	
	ALLOW("ALLOW"),

	DENY("DENY"),

	INTERACTIVE("INTERACTIVE")
	
	;

	private final String value;

	private Policy(final String value) {
		this.value = value;
	}

	/**
	 * Matches case-insensitively, so "deny" gives DENY; null or any unmatched text falls through
	 * to INTERACTIVE.
	 */
	public static Policy fromValue(String value) {
		for (Policy p : values()) {
			if (p.getValue().equalsIgnoreCase(value)) {
				return p;
			}
		}

		return Policy.INTERACTIVE;
	}

	public String getValue() {
		return value;
	}
}

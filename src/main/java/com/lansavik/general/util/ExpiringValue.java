/*
 * Holds one value that getValue returns only until ttl milliseconds after the last store call.
 */
package com.lansavik.general.util;

public class ExpiringValue<T> {
	private final long ttl;
	private long storedAt = 0;
	private T value;

	/**
	 * A zero or negative ttl is replaced by 1000 ms.
	 */
	public ExpiringValue(long ttl) {
		if (ttl <= 0)
			ttl = 1000;
		this.ttl = ttl;
	}

	public long getRemainingMillis() {
		long remain = storedAt + ttl - System.currentTimeMillis();
		return remain >= 0 ? remain : 0l;
	}

	public void store(T obj) {
		value = obj;
		storedAt = System.currentTimeMillis();
	}

	public T getValue() {
		if (getRemainingMillis() > 0)
			return value;
		else if (value != null)
			value = null;
		return null;
	}
}

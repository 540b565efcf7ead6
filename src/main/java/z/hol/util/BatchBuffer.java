/*
 * Collects items into a list and hands the whole list over on drain. add never checks the
 * capacity, so callers consult hasRoom themselves.
 */
package z.hol.util;

import java.util.ArrayList;
import java.util.List;

public class BatchBuffer<T> {
	private final int capacity;
	private List<T> items;

	public BatchBuffer(int capacity) {
		this.capacity = capacity;
		this.items = new ArrayList<T>(capacity);
	}

	public void add(T item) {
		items.add(item);
	}

	public boolean hasRoom() {
		return items.size() < capacity;
	}

	public boolean hasPending() {
		return !items.isEmpty();
	}

	/**
	 * Returns the buffered items and empties the buffer.
	 */
	public List<T> drain() {
		// The caller gets the list itself, and a new list takes its place so that later adds do
		// not touch it.
		List<T> drained = items;
		items = new ArrayList<T>(capacity);
		return drained;
	}
}

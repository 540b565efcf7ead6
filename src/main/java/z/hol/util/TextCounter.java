/*
 * Holds a maximum and a count, with no checks between them.
 */
package z.hol.util;

public class TextCounter {
	private int max;
	private int count;

	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}

/*
 * Measures wall-clock time in milliseconds between start and stop.
 */
package z.hol.timing;

public class Stopwatch {

	private static ThreadLocal<Stopwatch> threadLocal = new StopwatchThreadLocal();
	private long startTime = 0;
	private long stopTime = 0;

	public Stopwatch() {
		this(0);
	}

	public Stopwatch(long tick) {
		startTime = tick;
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
	}

	/**
	 * For example, start at 1000 and stop at 1500 give 500; before stop, stopTime is 0, so the
	 * result is minus the start time.
	 */
	public long getElapsed() {
		return (stopTime - startTime);
	}

}

/*
 * ThreadLocal that gives each thread its own new Stopwatch on first get.
 */
package z.hol.timing;

class StopwatchThreadLocal extends ThreadLocal {

	protected Stopwatch createStopwatch() {
		return new Stopwatch();
	}

	@Override
	protected Object initialValue() {
		return createStopwatch();
	}

}

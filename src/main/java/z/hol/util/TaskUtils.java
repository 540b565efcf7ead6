/*
 * Null-tolerant helpers that start AsyncTasks on the shared thread pool, so they run in parallel,
 * and that test or cancel them with interruption.
 */
package z.hol.util;

import android.os.AsyncTask;

public class TaskUtils {

	public static boolean isRunning(AsyncTask<?, ?, ?> task) {
		// A cancelled task counts as not running even before it stops.
		return task != null && !task.isCancelled() && task.getStatus() == AsyncTask.Status.RUNNING;
	}

	@SafeVarargs
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public static void cancel(AsyncTask<?, ?, ?> task) {
		if (task != null) {
			task.cancel(true);
		}
	}
}

/*
 * Callbacks through which a task source reports lifecycle events, each carrying the task id.
 * Several events come both bare and with sizes or a percent, and an implementer overrides only the
 * forms its source calls.
 */
package z.hol.e.scheduler;

/**
 * 任务回调. Every callback is a no-op unless overridden.
 */
public interface TaskListener {

	default void onPrepare(long taskId) {
	}

	default void onStart(long taskId) {
	}

	default void onStart(long taskId, long fileSize, long nowSize) {
	}

	default void onProgress(long taskId, int nowPercent) {
	}

	default void onProgress(long taskId, long fileSize, long nowSize) {
	}

	default void onUpdate(long taskId, long totalSize, long nowSize) {
	}

	default void onSummary(long taskId, long totalSize, long nowSize) {
	}

	default void onComplete(long taskId) {
	}

	default void onFinish(long taskId) {
	}

	default void onError(long taskId, int errorCode) {
	}

	default void onStop(long taskId) {
	}

	default void onPause(long taskId) {
	}

	default void onResume(long taskId) {
	}

	default void onWait(long taskId) {
	}

	default void onWaiting(long taskId) {
	}

	default void onCancel(long taskId) {
	}
}

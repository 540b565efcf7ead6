/*
 * Limits how many tasks run at once and relays task events. dispatch starts a task when a slot is
 * free and bumps runningCount; otherwise it marks the task waiting and queues it in pending, and
 * startNext pulls one queued task later. As a TaskListener the scheduler forwards each event to
 * every registered TaskHandler and lowers runningCount on stop or finish. It also re-dispatches
 * tasks whose needsRestart is true, looking tasks up by id in the tasks map.
 */
package z.hol.e.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务调度
 */
public abstract class TaskScheduler implements TaskListener {

	/**
	 * 0 means no limit; see isFull.
	 */
	private int maxRunning;
	private AtomicInteger runningCount = new AtomicInteger();
	private AtomicInteger waitingCount = new AtomicInteger();
	private List<TaskHandler> handlers = new ArrayList<TaskHandler>();
	private ConcurrentLinkedQueue<Task> pending = new ConcurrentLinkedQueue<Task>();
	private ConcurrentHashMap<Long, Task> tasks = new ConcurrentHashMap<Long, Task>();
	private TaskListener listener;

	/**
	 * A total of 0 or less gives 0 instead of dividing; multiplying first keeps precision, e.g.
	 * total 200 and part 50 give 5000 / 200 = 25.
	 */
	public static int toPercent(long total, long part) {
		return total <= 0 ? 0 : (int) (100 * part / total);
	}

	/**
	 * Returns false for null or a queued task, and true only when the task was started.
	 */
	private boolean dispatch(Task task) {
		boolean ok = false;
		if (task != null) {
			if (isFull()) {
				task.markWaiting();
				enqueue(task);
				notifyWaiting(task.getId());
			} else {
				onTaskStarted();
				task.markRunning();
				// A task in state 2 is resumed; any other state starts it.
				if (task.getState() == 2) {
					task.resume();
				} else {
					task.start();
				}
				ok = true;
			}
		}
		return ok;
	}

	private boolean enqueue(Task task) {
		return pending.add(task);
	}

	private boolean isFull() {
		// For example, with maxRunning 3 and 3 tasks running the scheduler is full.
		return maxRunning != 0 && getRunningCount() >= maxRunning;
	}

	private Task poll() {
		return pending.poll();
	}

	/**
	 * An unknown id never restarts.
	 */
	private boolean needsRestart(long taskId) {
		Task task = findTask(taskId);
		return task != null ? task.needsRestart() : false;
	}

	private void notifyWaiting(long taskId) {
		if (listener != null)
			listener.onWaiting(taskId);
	}

	protected void onTaskStarted() {
		runningCount.incrementAndGet();
		System.out.println("runing+: " + getRunningCount());
	}

	@Override
	public void onStart(long taskId) {
		for (TaskHandler handler : handlers)
			handler.postStart(taskId);

	}

	@Override
	public void onProgress(long taskId, int nowPercent) {
		for (TaskHandler handler : handlers)
			handler.postProgress(taskId, nowPercent);

		if (needsRestart(taskId))
			startById(taskId);
	}

	@Override
	public void onUpdate(long taskId, long totalSize, long nowSize) {
		for (TaskHandler handler : handlers)
			handler.postUpdate(taskId, totalSize, nowSize);

	}

	protected void onTaskStopped() {
		// The count never drops below zero, so a stop reported twice cannot open room for an extra
		// task.
		if (getRunningCount() == 0) {
			System.out.println("runing-: empty");
		} else {
			runningCount.decrementAndGet();
			System.out.println("runing-: " + getRunningCount());
		}
	}

	@Override
	public void onStop(long taskId) {
		// The waiting count is raised first and lowered again if the task restarts. The running
		// slot is freed before the restart, so dispatch sees it free.
		addWaiting();
		for (TaskHandler handler : handlers)
			handler.postStop(taskId);

		onTaskStopped();
		if (needsRestart(taskId)) {
			removeWaiting();
			startById(taskId);
		}
	}

	@Override
	public void onSummary(long taskId, long totalSize, long nowSize) {
		for (TaskHandler handler : handlers)
			handler.postSummary(taskId, totalSize, nowSize);

	}

	protected void addWaiting() {
		waitingCount.incrementAndGet();
	}

	@Override
	public void onFinish(long taskId) {
		for (TaskHandler handler : handlers)
			handler.postFinish(taskId);

		// For an unknown task handleMissing has already freed a slot and started the next one, so
		// the count is lowered here only for a known task.
		if (!handleMissing(taskId))
			onTaskStopped();
		if (needsRestart(taskId))
			startById(taskId);
	}

	protected void removeWaiting() {
		waitingCount.decrementAndGet();
	}

	@Override
	public void onWaiting(long taskId) {
		for (TaskHandler handler : handlers)
			handler.postWaiting(taskId);

	}

	public int getRunningCount() {
		return runningCount.get();
	}

	@Override
	public void onPause(long taskId) {
		for (TaskHandler handler : handlers)
			handler.postPause(taskId);

	}

	/**
	 * Starts at most one queued task per call; dispatch checks the limit again and queues the task
	 * at the tail if the scheduler filled up meanwhile.
	 */
	public void startNext() {
		if (!isFull()) {
			Task nextTask = poll();
			if (nextTask != null)
				dispatch(nextTask);
		}
	}

	@Override
	public void onCancel(long taskId) {
		for (TaskHandler handler : handlers)
			handler.postCancel(taskId);

	}

	public boolean startById(long taskId) {
		return dispatch(findTask(taskId));
	}

	public Task findTask(long taskId) {
		return tasks.get(taskId);
	}

	/**
	 * Returns true when the id has no task, after freeing a slot and starting the next queued
	 * task.
	 */
	protected boolean handleMissing(long taskId) {
		boolean result = false;
		if (findTask(taskId) == null) {
			result = true;
			onTaskStopped();
			startNext();
		}
		return result;
	}
}

package z.hol.e.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务调度
 */
public abstract class TaskScheduler implements TaskListener {

	/**
	 * 0 means no limit on running tasks (see isFull).
	 */
	private int maxRunning;
	private AtomicInteger runningCount = new AtomicInteger();
	private AtomicInteger waitingCount = new AtomicInteger();
	private List<TaskHandler> handlers = new ArrayList<TaskHandler>();
	private ConcurrentLinkedQueue<Task> pending = new ConcurrentLinkedQueue<Task>();
	private ConcurrentHashMap<Long, Task> tasks = new ConcurrentHashMap<Long, Task>();
	private TaskListener listener;

	/**
	 * Truncated integer percent, 0 when total is not positive. For example, total 200 and part 50
	 * give 25.
	 */
	public static int toPercent(long total, long part) {
		return total <= 0 ? 0 : (int) (100 * part / total);
	}

	/**
	 * True only when the task starts or resumes. A null task gives false. A full scheduler queues
	 * the task, reports onWaiting, and gives false.
	 */
	private boolean dispatch(Task task) {
		boolean ok = false;
		if (task != null) {
			if (isFull()) {
				task.markWaiting();
				enqueue(task);
				notifyWaiting(task.getId());
			} else {
				// The slot is counted before the task starts, so isFull already sees it.
				onTaskStarted();
				task.markRunning();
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
		return maxRunning != 0 && getRunningCount() >= maxRunning;
	}

	private Task poll() {
		return (Task) pending.poll();
	}

	/**
	 * True only for a registered task whose needsRestart() is true. Unknown ids give false.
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
		System.out.println((new StringBuilder()).append("runing+: ").append(getRunningCount()).toString());
	}

	@Override
	public void onStart(long taskId) {
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postStart(taskId))
			taskhandler = (TaskHandler) iterator.next();

	}

	@Override
	public void onProgress(long taskId, int nowPercent) {
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postProgress(taskId, nowPercent))
			taskhandler = (TaskHandler) iterator.next();

		if (needsRestart(taskId))
			startById(taskId);
	}

	@Override
	public void onUpdate(long taskId, long totalSize, long nowSize) {
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postUpdate(taskId, totalSize, nowSize))
			taskhandler = (TaskHandler) iterator.next();

	}

	protected void onTaskStopped() {
		// Never drops below zero, so a surplus stop report is absorbed.
		if (getRunningCount() == 0) {
			System.out.println("runing-: empty");
		} else {
			runningCount.decrementAndGet();
			System.out.println((new StringBuilder()).append("runing-: ").append(getRunningCount()).toString());
		}
	}

	@Override
	public void onStop(long taskId) {
		// Counted as waiting first. This is undone below if the task is restarted at once.
		addWaiting();
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postStop(taskId))
			taskhandler = (TaskHandler) iterator.next();

		onTaskStopped();
		if (needsRestart(taskId)) {
			removeWaiting();
			startById(taskId);
		}
	}

	@Override
	public void onSummary(long taskId, long totalSize, long nowSize) {
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postSummary(taskId, totalSize, nowSize))
			taskhandler = (TaskHandler) iterator.next();

	}

	protected void addWaiting() {
		waitingCount.incrementAndGet();
	}

	@Override
	public void onFinish(long taskId) {
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postFinish(taskId))
			taskhandler = (TaskHandler) iterator.next();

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
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postWaiting(taskId))
			taskhandler = (TaskHandler) iterator.next();

	}

	public int getRunningCount() {
		return runningCount.get();
	}

	@Override
	public void onPause(long taskId) {
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postPause(taskId))
			taskhandler = (TaskHandler) iterator.next();

	}

	/**
	 * Starts at most one queued task per call, and only when a slot is free.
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
		TaskHandler taskhandler;
		for (Iterator iterator = handlers.iterator(); iterator.hasNext(); taskhandler.postCancel(taskId))
			taskhandler = (TaskHandler) iterator.next();

	}

	public boolean startById(long taskId) {
		return dispatch(findTask(taskId));
	}

	public Task findTask(long taskId) {
		return (Task) tasks.get(Long.valueOf(taskId));
	}

	/**
	 * True when the id is unknown. Then one running slot is released and the next queued task
	 * started.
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

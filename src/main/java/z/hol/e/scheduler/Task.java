/*
 * Abstract task that a scheduler drives: it reads the id and state, marks the task waiting or
 * running, then starts or resumes it.
 */
package z.hol.e.scheduler;

/**
 * 任务. State 2 means paused: TaskScheduler resumes such a task instead of starting it.
 */
public abstract class Task {

	public abstract long getId();

	public abstract int getState();

	public abstract void markWaiting();

	public abstract void markRunning();

	public abstract boolean needsRestart();

	public abstract void start();

	public abstract void resume();
}

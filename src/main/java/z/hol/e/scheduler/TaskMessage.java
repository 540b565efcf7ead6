/*
 * Carrier for one task event; obtain always returns a new instance.
 */
package z.hol.e.scheduler;

/**
 * 任务消息
 */
public class TaskMessage {

	public int type;
	public long taskId;
	public long totalSize;
	public long nowSize;
	public int progress;

	public static TaskMessage obtain() {
		return new TaskMessage();
	}
}

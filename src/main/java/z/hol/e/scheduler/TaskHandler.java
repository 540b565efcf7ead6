/*
 * Moves task events onto the thread of this Handler's looper. Each post method that accepts allows
 * packs the event into a TaskMessage with a type code and sends it with that code as the message's
 * what. handleMessage later unpacks it and calls the matching TaskListener method on the looper
 * thread. The codes are 1 update, 2 summary, 3 finish, 4 progress, 5 stop, 6 pause, 7 waiting, 8
 * start and 9 cancel, and must match between the post methods and the switch.
 */
package z.hol.e.scheduler;

import android.os.Handler;
import android.os.Message;

public abstract class TaskHandler extends Handler implements TaskListener {

	void postProgress(long taskId, int nowPercent) {
		if (accepts(taskId)) {
			// Only progress is filled in; the size fields stay 0.
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 4;
			msg.taskId = taskId;
			msg.progress = nowPercent;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	void postUpdate(long taskId, long totalSize, long nowSize) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 1;
			msg.taskId = taskId;
			msg.totalSize = totalSize;
			msg.nowSize = nowSize;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	void postSummary(long taskId, long totalSize, long nowSize) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 2;
			msg.taskId = taskId;
			msg.totalSize = totalSize;
			msg.nowSize = nowSize;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	/**
	 * Checked on the posting thread before any message is built, so subclasses can drop events for
	 * other tasks; the default accepts every task.
	 */
	protected boolean accepts(long taskId) {
		return true;
	}

	void postFinish(long taskId) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 3;
			msg.taskId = taskId;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Messages carrying no TaskMessage, such as ones other code sends through this handler,
		// are ignored; the instanceof test alone already rejects null.
		if (message.obj == null || !(message.obj instanceof TaskMessage))
			return;
		TaskMessage msg = (TaskMessage) message.obj;
		switch (msg.type) {
		case 1:
			onUpdate(msg.taskId, msg.totalSize, msg.nowSize);
			break;

		case 2:
			onSummary(msg.taskId, msg.totalSize, msg.nowSize);
			break;

		case 3:
			onFinish(msg.taskId);
			break;

		case 5:
			onStop(msg.taskId);
			break;

		case 4:
			onProgress(msg.taskId, msg.progress);
			break;

		case 6:
			onPause(msg.taskId);
			break;

		case 7:
			onWaiting(msg.taskId);
			break;

		case 8:
			onStart(msg.taskId);
			break;

		case 9:
			onCancel(msg.taskId);
			break;

		// Unknown codes are dropped silently.
		default:
			break;
		}
	}

	void postStop(long taskId) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 5;
			msg.taskId = taskId;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	void postStart(long taskId) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 8;
			msg.taskId = taskId;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	void postPause(long taskId) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 6;
			msg.taskId = taskId;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	void postWaiting(long taskId) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 7;
			msg.taskId = taskId;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}

	void postCancel(long taskId) {
		if (accepts(taskId)) {
			TaskMessage msg = TaskMessage.obtain();
			msg.type = 9;
			msg.taskId = taskId;
			obtainMessage(msg.type, msg).sendToTarget();
		}
	}
}

/*
 * Receives download scheduler callbacks and acts only on task id -1024, the update download that
 * SuService starts. Prepare shows the progress notification at 0 and progress updates it as a
 * percentage. Completion, error and cancel clear the service's downloader so a new startUpdate can
 * proceed, and completion then installs.
 */
package com.lansavik.superuser.service;

import com.common.log.Logger;

import z.hol.e.scheduler.TaskHandler;
import z.hol.e.scheduler.TaskScheduler;

class UpdateListener extends TaskHandler {
	final SuService service;

	UpdateListener(SuService service) {
		this.service = service;
	}

	@Override
	public void onPrepare(long taskId) {
		if (taskId == -1024) {
			Logger.debug("update prepare");
			service.showUpdateProgress(0);
		}
	}
	
	@Override
	public void onComplete(long taskId) {
		if (taskId == -1024) {
			service.clearUpdateTask();
			Logger.debug("update complete");
			service.installUpdate();
		} else if (!service.isUpdatePending(taskId)) {
			service.isUpdateAllowed(taskId);
		}
	}

	@Override
	public void onError(long downId, int errorCode) {
		if (downId == -1024) {
			service.clearUpdateTask();
			Logger.debug("update error");
		}
	}

	@Override
	public void onProgress(long taskId, long fileSize, long total) {
		if (taskId == -1024) {
			service.showUpdateProgress(TaskScheduler.toPercent(fileSize, total));
		}
	}

	@Override
	public void onStart(long id, long fileSize, long total) {
		if (id == -1024) {
			Logger.debug("update start");
		}
	}

	@Override
	public void onCancel(long id) {
		if (id == -1024) {
			service.clearUpdateTask();
			Logger.debug("update cancel");
		}
	}

	@Override
	public void onPause(long id) {
		
	}

	@Override
	public void onResume(long id) {
		
	}

	@Override
	public void onWait(long id) {
		
	}
}

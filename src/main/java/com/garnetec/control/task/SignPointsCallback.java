/*
 * Turns the points service's answer into the sign task's outcome on its handler: success finishes
 * the task and then tells the callback, and failure passes the message on. SignRewardCallback
 * forwards its answers here.
 */
package com.garnetec.control.task;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.task.model.TaskInfo;

/** The answer to a sign-in's points (platform ""). */
final class SignPointsCallback implements Callback {
	private final SignTask signTask;
	private final TaskInfo taskInfo;

	SignPointsCallback(SignTask signTask, TaskInfo taskInfo) {
		this.signTask = signTask;
		this.taskInfo = taskInfo;
	}

	@Override
	public void onFailure(int code, final String message) {
		signTask.handler.post(new Runnable() {
			@Override
			public void run() {
				if (signTask.callback != null)
					signTask.callback.onTaskFailed(taskInfo, message);
			}
		});
	}

	@Override
	public void onSuccess(Object result) {
		signTask.handler.post(new Runnable() {
			@Override
			public void run() {
				// finish runs first, so the task is already finished when the callback hears of
				// success.
				signTask.finish();
				if (signTask.callback != null)
					signTask.callback.onTaskSuccess(taskInfo);
			}
		});
	}
}

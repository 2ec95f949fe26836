package com.garnetec.control.task;

import com.lf.mm.control.callback.Callback;
import com.lf.mm.control.task.model.TaskInfo;

/** The answer to a sign-in's reward (other platforms). */
final class SignRewardCallback implements Callback {
	private final SignTask signTask;
	private final TaskInfo taskInfo;

	SignRewardCallback(SignTask signTask, TaskInfo taskInfo) {
		this.signTask = signTask;
		this.taskInfo = taskInfo;
	}

	@Override
	public void onFailed(int errorCode, final String errorMessage) {
		signTask.handler.post(() -> {
			if (signTask.callback != null)
				signTask.callback.onTaskFailed(taskInfo, errorMessage);
		});
	}

	@Override
	public void onSuccess(Object result) {
		signTask.handler.post(() -> {
			signTask.finish();
			if (signTask.callback != null)
				signTask.callback.onTaskSuccess(taskInfo);
		});
	}
}

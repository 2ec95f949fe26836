package com.garnetec.control.task;

import com.lf.mm.control.callback.Callback;
import com.lf.mm.control.task.model.TaskInfo;

/** The answer to a sign-in's reward (other platforms), reported as SignPointsCallback reports points. */
final class SignRewardCallback implements Callback {
	private final SignPointsCallback answer;

	SignRewardCallback(SignTask signTask, TaskInfo taskInfo) {
		this.answer = new SignPointsCallback(signTask, taskInfo);
	}

	@Override
	public void onFailed(int errorCode, String errorMessage) {
		answer.onFailure(errorCode, errorMessage);
	}

	@Override
	public void onSuccess(Object result) {
		answer.onSuccess(result);
	}
}

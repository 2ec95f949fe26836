/*
 * Passes the SDK's download answer for a sign task to that task's handler. Success goes through
 * SignTask.addSignReward, and failure passes the SDK's message to the task callback when one is
 * set.
 */
package com.garnetec.control.task;

import com.hualfling.DevInit;

/** Reports the DevInit SDK's answer for the sign-in task it was given. */
final class SignDownloadListener implements DevInit.DownloadListener {
	private final SignTask signTask;

	SignDownloadListener(SignTask signTask) {
		this.signTask = signTask;
	}

	@Override
	public void onSuccess() {
		signTask.handler.post(new Runnable() {
			@Override
			public void run() {
				SignTask.addSignReward(signTask, signTask.task);
			}
		});
	}

	@Override
	public void onFailure(final String message) {
		signTask.handler.post(new Runnable() {
			@Override
			public void run() {
				if (signTask.callback != null)
					signTask.callback.onTaskFailed(signTask.task, message);
			}
		});
	}
}

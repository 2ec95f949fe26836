package com.garnetec.control.task;

/** The app to sign in to is not installed. */
final class SignNotInstalledNotifier implements Runnable {
	private final SignTask signTask;

	SignNotInstalledNotifier(SignTask signTask) {
		this.signTask = signTask;
	}

	@Override
	public void run() {
		if (signTask.callback != null)
			signTask.callback.onTaskFailed(signTask.task, "app not installed");
	}
}

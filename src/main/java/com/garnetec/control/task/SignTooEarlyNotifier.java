package com.garnetec.control.task;

/** Signed in today already: the next sign-in is due tomorrow. */
final class SignTooEarlyNotifier implements Runnable {
	private final SignTask signTask;

	SignTooEarlyNotifier(SignTask signTask) {
		this.signTask = signTask;
	}

	@Override
	public void run() {
		if (signTask.callback != null)
			signTask.callback.onTaskFailed(signTask.task, "signed in today already");
	}
}

/*
 * Posted to the main thread when a praise visit ended early; it tells the listener, if one is set,
 * the minimum time as formatted by BaseTask.formatTime.
 */
package com.garnetec.control.task;

/** The market was left before timeoutMillis: no reward. */
final class PraiseTooShortRunnable implements Runnable {
	private final PraiseTask praiseTask;

	PraiseTooShortRunnable(PraiseTask praiseTask) {
		this.praiseTask = praiseTask;
	}

	@Override
	public void run() {
		if (praiseTask.listener != null)
			praiseTask.listener.onTaskFailed(praiseTask.task, "praise too short: at least " + BaseTask.formatTime(praiseTask.timeoutMillis) + " s");
	}
}

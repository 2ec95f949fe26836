/*
 * Passes a ShareTask's reward outcome from MoneyManager to that task's listener, reading its
 * package-private fields, and does nothing when no listener is set.
 */
package com.garnetec.control.task;

import com.lf.mm.control.callback.Callback;

final class ShareTaskCallback implements Callback {
	private ShareTask task;
	
	ShareTaskCallback(ShareTask task) {
		this.task = task;
	}
	
	@Override
	public void onFailed(int errorCode, String errorMessage) {
		if (this.task.callback != null) {
			// The error code is dropped; only the message is forwarded.
			this.task.callback.onTaskFailed(this.task.task, errorMessage);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (this.task.callback != null) {
			this.task.callback.onTaskSuccess(this.task.task);
		}
	}
}

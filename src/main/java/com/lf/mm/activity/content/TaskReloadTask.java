/*
 * Runnable that triggers TaskActivity's refresher, skipping the call when refresher is null.
 */
package com.lf.mm.activity.content;

final class TaskReloadTask implements Runnable {

	private TaskActivity activity;
	
	TaskReloadTask(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (this.activity.refresher != null) {
			this.activity.refresher.refresh();
		}

	}

}

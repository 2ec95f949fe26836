package com.lf.mm.activity.content;

final class TaskUpdateTask implements Runnable {

	private TaskActivity activity;
	
	TaskUpdateTask(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Calls refresh on the activity straight away.
		TaskActivity.refresh(activity);
	}
}

package com.lf.mm.activity.content;

final class TaskUpdateTask implements Runnable {

	private TaskActivity activity;
	
	TaskUpdateTask(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Calls access$7400 on the activity straight away.
		TaskActivity.access$7400(activity);
	}
}

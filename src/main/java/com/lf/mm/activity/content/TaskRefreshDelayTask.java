package com.lf.mm.activity.content;

final class TaskRefreshDelayTask implements Runnable {
	
	private TaskRefreshHandler handler;
	
	TaskRefreshDelayTask(TaskRefreshHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// Calls access$7400 once the 400 ms delay has passed.
		TaskActivity.access$7400(this.handler.activity);
    }
}

package com.lf.mm.activity.content;

final class TaskRefreshDelayTask implements Runnable {
	
	private TaskRefreshHandler handler;
	
	TaskRefreshDelayTask(TaskRefreshHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// Calls refresh once the 400 ms delay has passed.
		TaskActivity.refresh(this.handler.activity);
    }
}

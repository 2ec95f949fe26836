package com.lf.mm.activity.content;

final class WelcomeJumpTask implements Runnable {

	private WelcomeActivity activity;
	
	WelcomeJumpTask(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Passes true to access$4800 before jump() runs.
		WelcomeActivity.access$4800(activity, true);
		this.activity.jump();
	}
}

package com.lf.mm.activity.content;

final class WelcomeJumpTask implements Runnable {

	private WelcomeActivity activity;
	
	WelcomeJumpTask(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Passes true to setTimeUp before jump() runs.
		WelcomeActivity.setTimeUp(activity, true);
		this.activity.jump();
	}
}

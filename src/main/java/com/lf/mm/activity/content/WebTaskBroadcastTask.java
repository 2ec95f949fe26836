/*
 * Background loop for WebTaskActivity's broadcastThread. Once per second, until that thread is
 * interrupted, it sends a broadcast with the package name as "tag" and the launching intent's
 * showUri extra, read once in the constructor, as "id".
 */
package com.lf.mm.activity.content;

import android.content.Intent;

final class WebTaskBroadcastTask implements Runnable {

	private WebTaskActivity activity;

	private String uri;

	WebTaskBroadcastTask(WebTaskActivity activity) {
		this.activity = activity;
		this.uri = this.activity.getIntent().getStringExtra("showUri");
	}

	@Override
	public void run() {

		while (!this.activity.broadcastThread.isInterrupted()) {

			// 每1s发送一次广播
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt during sleep clears the interrupted flag, so this return is what
				// ends the loop in that case.
				return;
			}

			Intent intent = new Intent(
					"COM.LF.MM.CONTROL.TASK.TOOL_WEBTASKACTIVITY_BROADCAST_ACTIVITY");
			intent.putExtra("tag", activity.getPackageName());
			intent.putExtra("id", uri);
			activity.getApplicationContext().sendBroadcast(
					intent);
		}
	}
}

package com.garnetec.control.task;

import android.content.Context;

import com.lf.mm.control.task.model.TaskInfo;

import java.util.Arrays;

/** After the delay, records the sign-in and checks that its app came up within the task's duration. */
final class SignCheckRunnable implements Runnable {
	private final SignTask signTask;
	private final long delay;

	SignCheckRunnable(SignTask signTask, long delay, Context context) {
		this.signTask = signTask;
		this.delay = delay;
	}

	@Override
	public void run() {
		final TaskInfo task = signTask.task;
		boolean opened = false;
		try {
			Thread.sleep(delay);
			signTask.handler.post(new Runnable() {
				@Override
				public void run() {
					signTask.getRecord(); // on the main thread, as the task's other steps
				}
			});
			long end = System.currentTimeMillis() + task.getDuration();
			while (!(opened = Arrays.asList(signTask.getRunningPackages()).contains(task.getPackageName()))
					&& System.currentTimeMillis() < end)
				Thread.sleep(500L);
		} catch (InterruptedException e) {
			return;
		}
		if (opened) {
			signTask.handler.post(new Runnable() {
				@Override
				public void run() {
					SignTask.addSignReward(signTask, task);
				}
			});
		} else {
			signTask.handler.post(new Runnable() {
				@Override
				public void run() {
					if (signTask.callback != null)
						signTask.callback.onTaskFailed(task, "app not opened");
				}
			});
		}
	}
}

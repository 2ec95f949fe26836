/*
 * An offer-wall task whose execute only registers a PointsNotifier with the SDK's AppConnect.
 * Rewards then arrive through that notifier and the listener stored here; onResume does nothing.
 */
package com.garnetec.control.task;

import android.content.Context;

import com.datouniao.AdPublisher.AppConnect;

/** The Datouniao offer wall: its SDK sends reward notices to PointsNotifier. */
public final class TaskDatouniaoWall extends BaseTask {
	TaskListener listener;

	public TaskDatouniaoWall(Context context) {
		super(context);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void execute(Context context) {
		AppConnect.getInstance(this.context).setReceiveNotifier(new PointsNotifier(this));
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}

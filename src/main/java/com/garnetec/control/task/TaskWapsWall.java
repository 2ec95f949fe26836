package com.garnetec.control.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lfwx.tools.AppConnect;

/** The Waps offer wall: asks the SDK for the points of an app (points in 1/100) and adds them. */
public final class TaskWapsWall extends BaseTask {
	private final String packageName;
	private final String label;
	private final int points;
	TaskListener listener;
	Handler handler = new Handler(Looper.getMainLooper());

	public TaskWapsWall(Context context, String packageName, String label, int points) {
		super(context);
		this.packageName = packageName;
		this.label = label;
		this.points = points;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void execute(Context context) {
		AppConnect.getInstance(this.context).getPoints(new WapsPointsListener(this, packageName, label, points));
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}

package com.garnetec.control.task;

import android.content.Context;

import com.lf.mm.control.task.model.TaskInfo;

/** Holds the task handed to the DOW SDK and its listener until the SDK answers. */
public final class DowTaskManager {
	private static DowTaskManager instance;
	TaskListener listener;
	TaskInfo task;

	private DowTaskManager() {
	}

	public static synchronized DowTaskManager getInstance(Context context) {
		if (instance == null)
			instance = new DowTaskManager();
		return instance;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setTask(TaskInfo task) {
		this.task = task;
	}
}

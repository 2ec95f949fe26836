package com.lf.mm.control.task.model;

import org.json.JSONObject;

/**
 * A step the user was rewarded for (from the server's records), or the local record of a step
 * being run (com.garnetec.control.task), completed when its step is done.
 */
public final class TaskRecord {
	private String platformName;
	private String packageName;
	private String type;
	private String step;
	private String date;
	private TaskInfo task;

	public static TaskRecord fromJson(JSONObject json) {
		TaskRecord record = new TaskRecord();
		record.platformName = json.optString("platform_name");
		record.packageName = json.optString("package");
		record.type = json.optString("type");
		record.step = json.optString("step");
		record.date = json.optString("date");
		return record;
	}

	public void setTask(TaskInfo task) {
		this.task = task;
	}

	public boolean isCompleted() {
		return task != null && task.isDone();
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getType() {
		return type;
	}

	public String getStep() {
		return step;
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getDate() {
		return date;
	}
}

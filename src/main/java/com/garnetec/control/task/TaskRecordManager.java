/*
 * Process-wide store of running task records, keyed by package name. createRecord only builds a
 * record, and saveRecord must be called to store it. finishRecord removes the entry under the
 * task's package and marks the task finished in TaskManager.
 */
package com.garnetec.control.task;

import android.content.Context;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.model.TaskRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the record of each running task by package name; a finished record makes its task
 * TaskManager's finished task.
 */
public final class TaskRecordManager {
	private static TaskRecordManager instance;
	private final Context context;
	private final Map<String, TaskRecord> records = new HashMap<>();

	private TaskRecordManager(Context context) {
		// Keeps the application context, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized TaskRecordManager getInstance(Context context) {
		if (instance == null)
			instance = new TaskRecordManager(context);
		return instance;
	}

	public synchronized TaskRecord createRecord(TaskInfo task) {
		TaskRecord record = new TaskRecord();
		record.setTask(task);
		return record;
	}

	public synchronized void saveRecord(String packageName, TaskRecord record) {
		records.put(packageName, record);
	}

	public void finishRecord(TaskInfo task, TaskRecord record) {
		synchronized (this) {
			records.remove(task.getPackageName());
		}
		// Called outside the lock, so TaskManager's work does not run while this manager's monitor
		// is held.
		TaskManager.getInstance(context).setFinishedTask(task);
	}
}

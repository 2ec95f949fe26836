/*
 * One shared map from each running step to its start time, taken from SaveTime. A repeated start
 * keeps the first time, and stop forgets the step. TaskInfo does not override equals, so the same
 * step object must be passed to both calls.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.task.model.TaskInfo;

import java.util.HashMap;
import java.util.Map;

/** Watches the running tasks: when each one started. */
public final class TaskMonitor {
	private static TaskMonitor instance;
	private final Context context;
	private final Map<TaskInfo, Long> running = new HashMap<>();

	private TaskMonitor(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TaskMonitor getInstance(Context context) {
		if (instance == null)
			instance = new TaskMonitor(context);
		return instance;
	}

	public synchronized void start(TaskInfo task) {
		if (!running.containsKey(task))
			running.put(task, SaveTime.getInstance(context).currentTimeMillis());
	}

	public synchronized void stop(TaskInfo task) {
		running.remove(task);
	}
}

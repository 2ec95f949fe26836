package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.task.model.TaskInfo;

import java.util.HashMap;
import java.util.Map;

/** Parks a task under a key until an SDK answers for it. */
public final class TaskCache {
	private static TaskCache instance;
	private final Map<String, TaskInfo> tasks = new HashMap<>();

	private TaskCache() {
	}

	public static synchronized TaskCache getInstance(Context context) {
		if (instance == null)
			instance = new TaskCache();
		return instance;
	}

	public synchronized void put(String key, TaskInfo task) {
		tasks.put(key, task);
	}
}

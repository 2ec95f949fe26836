package com.lf.mm.control;

/** Hears when TaskManager.loadTasks has the server's tasks and the user's records, and when a task source answers. */
public interface TaskLoadListener {
	void onTasksLoaded();
}

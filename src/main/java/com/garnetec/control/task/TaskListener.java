/*
 * Receives the end of a task: success with the task, or failure with a message.
 */
package com.garnetec.control.task;

import com.lf.mm.control.task.model.TaskInfo;

public interface TaskListener {
	void onTaskFailed(TaskInfo task, String message);

	void onTaskSuccess(TaskInfo task);
}

/*
 * Hands the work to the tool of the task's parent Task: execute passes the TaskInfo to that tool,
 * and setListener forwards the listener only when the tool is a ListenableTool; onResume does
 * nothing.
 */
package com.garnetec.control.task;

import android.content.Context;

import com.lf.mm.control.task.tool.ListenableTool;
import com.lf.mm.control.task.tool.TaskTool;

public final class ExecuteTask extends BaseTask {
	
	public ExecuteTask(Context context) {
		super(context);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void execute(Context context) {
		if (task == null) {
			return;
		}
		task.getTask().getTool().execute(task);
	}

	@Override
	public void setListener(TaskListener listener) {
		// No null check here, unlike execute, so setTask must have been called first.
		TaskTool tool = task.getTask().getTool();
		if (tool instanceof ListenableTool)
			((ListenableTool) tool).setListener(listener);
	}
}

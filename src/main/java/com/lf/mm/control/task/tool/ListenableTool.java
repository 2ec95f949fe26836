package com.lf.mm.control.task.tool;

import com.garnetec.control.task.TaskListener;

/** A tool that reports its outcome to the task's listener. */
public interface ListenableTool extends TaskTool {
	void setListener(TaskListener listener);
}

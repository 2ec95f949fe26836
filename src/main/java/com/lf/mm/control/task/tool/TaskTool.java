package com.lf.mm.control.task.tool;

import com.lf.mm.control.task.model.TaskInfo;

/** What a tool task runs. */
public interface TaskTool {
	void execute(TaskInfo task);
}

package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.task.model.TaskInfo;

import java.util.ArrayList;

/**
 * The platform of tasks that install an app handed in directly; IconCache keys their icons by task id.
 */
public final class ApkTask extends BaseTask {

	public ApkTask(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "Apk";
	}

	/** Answers the tasks set on this platform, or an empty list. */
	@Override
	public void start(Context context, Callback listener) {
		listener.onSuccess(getTasks() == null ? new ArrayList() : getTasks());
	}

	@Override
	public void onAttach(TaskInfo info) {
	}

	@Override
	public void onDetach(TaskInfo info) {
	}

	@Override
	public boolean isInstalled() {
		return true;
	}

	@Override
	public int getPriority() {
		return 0;
	}
}

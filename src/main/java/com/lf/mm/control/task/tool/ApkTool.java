/*
 * Launches the app named by a step's package. When the app has no launch intent, it reports
 * onTaskFailed to the listener, if one is set, and starts nothing. Success is not reported here.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.content.Intent;

import com.garnetec.control.task.TaskListener;
import com.lf.controler.tools.ApkUtil;
import com.lf.mm.control.task.model.TaskInfo;

/** Opens the task's app. */
public final class ApkTool implements ListenableTool {
	private final Context context;
	private TaskListener listener;

	public ApkTool(Context context) {
		this.context = context;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute(TaskInfo task) {
		Intent intent = ApkUtil.getLaunchIntent(context, task.getPackageName());
		if (intent == null) {
			if (listener != null)
				listener.onTaskFailed(task, "app not installed");
			return;
		}
		// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity.
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}

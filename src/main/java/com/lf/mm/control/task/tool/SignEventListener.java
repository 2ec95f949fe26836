/*
 * Sends sign-in outcomes to Umeng analytics for a task: a failure sends the platform name with the
 * failure message appended, and a success sends three events covering the outcome, the platform,
 * and the platform joined with the task title.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.task.model.TaskInfo;
import com.fentalix.tool.R;
import com.umeng.analytics.MobclickAgent;

final class SignEventListener implements Callback {

	SignEventListener(UMiPointsReceiver receiver, Context ctx, TaskInfo task) {
		context = ctx;
		this.task = task;
	}

	@Override
	public final void onFailure(int code, String message) {
		// For example, platform "X" failing with message "timeout" sends the value
		// "X_fail_timeout".
		MobclickAgent.onEvent(context, context.getString(R.string(context,
				"platform_sign_info")), task.getTask().getPlatformName() + "_fail_"
				+ message);
	}

	@Override
	public final void onSuccess(Object result) {
		MobclickAgent.onEvent(context, context.getString(R.string(context,
				"platform_sign_info")), "success");
		MobclickAgent.onEvent(context, context.getString(R.string(context,
				"platform_sign")), task.getTask().getPlatformName());
		MobclickAgent.onEvent(context, context.getString(R.string(context,
				"sign_name")), task
				.getTask().getPlatformName() + "_" + task.getTitle());
	}

	private final Context context;
	private final TaskInfo task;
}

/*
 * Sends an experience event to Umeng analytics, valued with the task's platform name, when the
 * wrapped operation succeeds; failures are ignored.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.task.model.TaskInfo;
import com.fentalix.tool.R;
import com.umeng.analytics.MobclickAgent;

final class ExpEventListener implements Callback {

	ExpEventListener(UMiPointsReceiver receiver, Context ctx, TaskInfo task) {
		context = ctx;
		this.task = task;
	}

	@Override
	public final void onFailure(int code, String message) {
	}

	@Override
	public final void onSuccess(Object result) {
		// The event id is the string resource found through R.string under "platform_exp".
		MobclickAgent.onEvent(context, context.getString(R.string(context,
				"platform_exp")), task.getTask().getPlatformName());
	}

	private final Context context;
	private final TaskInfo task;
}

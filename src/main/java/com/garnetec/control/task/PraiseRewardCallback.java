/*
 * Reports a praise reward's outcome to the praise task's listener on the handler's thread. The
 * task reported is the last praise record's task when there is one, otherwise the praise task's
 * own task.
 */
package com.garnetec.control.task;

import android.os.Handler;

import com.lf.mm.control.callback.Callback;
import com.lf.mm.control.task.model.TaskInfo;

final class PraiseRewardCallback implements Callback {
	private final PraiseTask praiseTask;
	private final Handler handler;
	private final TaskInfo task;

	PraiseRewardCallback(PraiseTask praiseTask, Handler handler) {
		this.praiseTask = praiseTask;
		this.handler = handler;
		// The task is fixed here, so a later change to lastRecord does not change which task is
		// reported.
		this.task = PraiseTask.lastRecord != null ? PraiseTask.lastRecord.task : praiseTask.task;
	}

	@Override
	public void onFailed(int errorCode, final String errorMessage) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (praiseTask.listener != null)
					praiseTask.listener.onTaskFailed(task, errorMessage);
			}
		});
	}

	@Override
	public void onSuccess(Object result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// lastRecord is cleared only while it still holds the rewarded task, so a newer
				// record stays in place.
				if (PraiseTask.lastRecord != null && PraiseTask.lastRecord.task == task)
					PraiseTask.lastRecord = null;
				if (praiseTask.listener != null)
					praiseTask.listener.onTaskSuccess(task);
			}
		});
	}
}

/*
 * Receives the server task list during WapsTask.start and stores each type-103 task in
 * waps.tasksById under its package name as a step template for buildTasks, a later task replacing
 * an earlier one with the same package. It then requests task records with a WapsAdLoadListener;
 * on failure nothing further happens.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.task.model.Task;

import java.util.Iterator;
import java.util.List;

final class WapsTaskListener implements Callback {
	private WapsTask waps;
	private final Context context;
	private final Callback listener;

	WapsTaskListener(final WapsTask waps, Context context, Callback cb) {
		this.waps = waps;
		this.context = context;
		this.listener = cb;
	}

	@Override
	public final void onFailure(int code, String message) {
	}

	@Override
	public final void onSuccess(Object result) {
		List tasks = (List) result;
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			Task task = (Task) iterator.next();
			if (task.getType() == 103)
				waps.tasksById.put(task.getPackageName(), task);
		}

		// The handler is bound to the main looper and passed on to the ad-load callbacks.
		Handler adHandler = new Handler(Looper.getMainLooper());
		TaskExecutor.getInstance(context.getApplicationContext())
				.requestRecords(new WapsAdLoadListener(waps, context,
						adHandler, listener));

	}

}

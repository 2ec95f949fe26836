/*
 * Handles the task-record reply in the Waps start sequence: on success it keeps this platform's
 * records as WapsTask.adTasks, on failure it sets loadFailed, and either way it then registers an
 * AdLoadListener with AppConnect and asks it to load ad info.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.os.Handler;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.task.model.TaskRecord;
import com.lfwx.tools.AppConnect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WapsAdLoadListener implements Callback {
	final WapsTask waps;
	private final Context context;
	private final Handler handler;
	private final Callback listener;

	WapsAdLoadListener(WapsTask wap, final Context ctx, final Handler handler,
			final Callback cb) {
		this.waps = wap;
		this.context = ctx;
		this.handler = handler;
		this.listener = cb;
	}

	@Override
	public final void onFailure(int code, String message) {
		// adTasks stays null from start, so the ads loaded now become one-step fallback tasks.
		waps.loadFailed = true;
		AppConnect.getInstance(context).setDiyAdLoadListener(new AdLoadListener(this, handler, listener));
		AppConnect.getInstance(context).initAdInfo();
	}

	@Override
	public final void onSuccess(Object result) {
		List list = (List) result;
		List ads = new ArrayList();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			TaskRecord record = (TaskRecord) iterator
					.next();
			// Only records whose platform name equals this literal are kept; getPlatformName must
			// be non-null or this throws.
			if (record.getPlatformName().equals("万普"))
				ads.add(record);
		}

		// Assigned before the ad request is made, so the records are in place when ads arrive.
		waps.adTasks = ads;
		waps.loadFailed = false;

		AppConnect.getInstance(context)
				.setDiyAdLoadListener(
						new AdLoadListener(this, handler, listener));
		AppConnect.getInstance(context).initAdInfo();
	}

}

package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.TaskInfo;

/** Takes the YouMi offer wall's points reports: the first step ("10") is experience, a later one a sign-in. */
public final class UMiPointsReceiver {

	public void onEarnPoints(Context context, TaskInfo task, String points) {
		boolean first = "10".equals(task.getType());
		Callback listener = first ? new ExpEventListener(this, context, task) : new SignEventListener(this, context, task);
		MoneyManager.getInstance(context).addPoints(task, points, first, task.getTask().getPlatform(), listener);
	}
}

/*
 * Abstract base for task runners: a subclass receives a TaskInfo through setTask, and then
 * execute, onResume and setListener drive the work. A static set shared by every instance holds
 * running keys made from the package name plus the task id. getRecord and markRunning add to it,
 * finish removes from it, and isRunning checks it, so the flag outlives any single instance.
 * getRecord creates the record through TaskRecordManager on first use, saves it, derives status
 * and starts TaskMonitor for monitored tasks; finish stops monitoring and closes the record.
 * setTask must come before any helper, since each reads this.task.
 */
package com.garnetec.control.task;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.model.TaskRecord;
import com.lf.mm.control.task.tool.TaskMonitor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseTask {
	protected Context context;
	private TaskRecord record;
	/**
	 * Set only by getRecord: -1 when the record was already completed, -2 otherwise; it stays 0
	 * until getRecord first runs.
	 */
	private int status;

	protected TaskInfo task;
	/**
	 * Raw-typed and unsynchronized. Keys are package name concatenated with id, e.g. package "a.b"
	 * and id 7 give "a.b7".
	 */
	private static Set runningKeys = new HashSet<>();
	
	public BaseTask(Context context) {
		this.context = context;
	}
	
	/**
	 * Picks a unit by size and returns the bare number without the unit: under a minute gives
	 * whole seconds, under an hour gives whole minutes, and anything longer gives the initial
	 * empty value. For example, 59999 gives "59" and 90000 gives "1".
	 */
	public static String formatTime(long time) {
		String timeString = "";
		
		if (time < 60000L) {
			timeString = time / 1000L + "";
		} else if (time < 3600000L) {
			timeString = time / 60000L + "";
		} else {
			timeString = "";
		}
		
		return timeString;
	}
	
	public abstract void onResume();
	
	public abstract void execute(Context context);
	
	public void setTask(TaskInfo task) {
		this.task = task;
	}
	
	public abstract void setListener(TaskListener listener);
	
	/**
	 * Marks the task running, creates the record once and reuses it after that, rebinds the
	 * current task on every call, and saves the record under the task's package name.
	 */
	protected final TaskRecord getRecord() {
		runningKeys.add(this.task.getPackageName() + this.task.getId());
		if (this.record == null)
			this.record = TaskRecordManager.getInstance(this.context).createRecord(this.task);
		this.record.setTask(this.task);
		
		TaskRecordManager recordManager = TaskRecordManager.getInstance(this.context);
		// Completion is read before saving, and status reflects that value.
		boolean success = this.record.isCompleted();
		recordManager.saveRecord(this.task.getPackageName(), this.record);
		
		if (success) {
			this.status = -1;
		} else {
			this.status = -2;
		}
		
		if (this.task.isMonitored()) {
			TaskMonitor.getInstance(this.context).start(this.task);
		}
		
		return this.record;
	}
	
	protected final void finish() {
		runningKeys.remove(this.task.getPackageName() + this.task.getId());
		if (this.task.isMonitored()) {
			TaskMonitor.getInstance(this.context).stop(this.task);
		}
		
		// Only a record created earlier by getRecord is finished, so finish without getRecord only
		// clears the running key and monitoring.
		if (this.record != null)
			TaskRecordManager.getInstance(this.context).finishRecord(this.task, this.record);
	}
	
	protected final boolean isRunning() {
		return runningKeys.contains(this.task.getPackageName() + this.task.getId());
	}
	
	protected final void markRunning() {
		runningKeys.add(this.task.getPackageName() + this.task.getId());
	}
	
	protected final int getStatus() {
		return this.status;
	}

	/**
	 * On API 21 and later this returns the package list of the first process reported by
	 * getRunningAppProcesses. On older versions it returns the top activity's package of the most
	 * recent running task. Both paths give an empty array when nothing is found.
	 */
	protected final String[] getRunningPackages() {
		ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= 21) {
			List<ActivityManager.RunningAppProcessInfo> processes =  am.getRunningAppProcesses();
			if (processes != null && processes.size() > 0) {
				ActivityManager.RunningAppProcessInfo processInfo = processes.get(0);
				return processInfo.pkgList;
			}
		} else {
			List tasks = am.getRunningTasks(1);
			if (tasks.size() > 0) {
				ActivityManager.RunningTaskInfo topTask = (ActivityManager.RunningTaskInfo) tasks.get(0);
				ComponentName topActivity = topTask.topActivity;
				return new String[] { topActivity.getPackageName() };
			}
		}
		return new String[] {};
	}
}

package com.lf.mm.control;

import android.content.Context;
import android.os.Handler;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.model.TaskRecord;
import com.lf.mm.control.task.tool.BaseTask;
import com.lf.mm.control.task.tool.TaskExecutor;
import com.lf.mm.control.task.tool.WapsTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the server's tasks, marked done from the user's records, and the tasks the task sources
 * (WapsTask) answer; tells the task screen (message 111) when a task is finished.
 */
public final class TaskManager {
	private static TaskManager instance;
	private final Context context;
	private final Map<BaseTask, List> sourceTasks = new LinkedHashMap<>();
	private List serverTasks = new ArrayList();
	private List records = new ArrayList();
	private final List<Task> tasks = new ArrayList<>();
	private Task finishedTask;
	private Handler handler;

	private TaskManager(Context context) {
		this.context = context.getApplicationContext();
		sourceTasks.put(new WapsTask(this.context), new ArrayList());
	}

	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null)
			instance = new TaskManager(context);
		return instance;
	}

	public void loadTasks(final TaskLoadListener listener) {
		records = new ArrayList(); // the records of the user logged in now come with the tasks
		TaskExecutor.getInstance(context).requestTasks(new Callback() {
			@Override
			public void onFailure(int code, String message) {
				loaded(listener);
			}

			@Override
			public void onSuccess(Object result) {
				serverTasks = (List) result;
				updateTasks();
				TaskExecutor.getInstance(context).requestRecords(new Callback() {
					@Override
					public void onFailure(int code, String message) {
						loaded(listener);
					}

					@Override
					public void onSuccess(Object result) {
						records = (List) result;
						updateTasks();
						loaded(listener);
					}
				});
			}
		});
		for (final BaseTask source : sourceTasks.keySet())
			if (source.isInstalled())
				source.start(context, new Callback() {
					@Override
					public void onFailure(int code, String message) {
					}

					@Override
					public void onSuccess(Object result) {
						sourceTasks.put(source, (List) result);
						updateTasks();
						loaded(listener);
					}
				});
	}

	private static void loaded(TaskLoadListener listener) {
		if (listener != null)
			listener.onTasksLoaded();
	}

	public void refreshTasks() {
		loadTasks(null);
	}

	/** Marks the server's steps the user was rewarded for as done, and rebuilds the task list. */
	public void updateTasks() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Object t : serverTasks)
			for (Object i : ((Task) t).getTaskInfos()) {
				TaskInfo info = (TaskInfo) i;
				for (Object r : records) {
					TaskRecord record = (TaskRecord) r;
					if (record.getPackageName().equals(info.getPackageName()) && record.getType().equals(info.getType())
							&& record.getStep().equals(info.getStep())) {
						info.setDone(true);
						try {
							info.setDoneDate(format.parse(record.getDate()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		tasks.clear();
		tasks.addAll(serverTasks);
		for (List list : sourceTasks.values())
			tasks.addAll(list);
	}

	/** The first task with a step not done, or null. */
	public Task getNextTask() {
		for (Task task : tasks)
			for (Object info : task.getTaskInfos())
				if (!((TaskInfo) info).isDone())
					return task;
		return null;
	}

	public Task getFinishedTask() {
		return finishedTask;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Marks the step done today, makes its task the finished one and tells the task screen. */
	public void setFinishedTask(TaskInfo info) {
		if (info.isDone() && finishedTask == info.getTask())
			return; // already told: a runner's finish() and its listener both report the step
		Date today = FileUtil.getCurrentDate(context);
		info.setDone(true);
		info.setDoneDate(today);
		for (Task task : tasks) // the list may have been reloaded since the step started
			if (task.getId().equals(info.getTask().getId()))
				for (Object i : task.getTaskInfos()) {
					TaskInfo same = (TaskInfo) i;
					if (Objects.equals(same.getType(), info.getType()) && Objects.equals(same.getStep(), info.getStep())) {
						same.setDone(true);
						same.setDoneDate(today);
					}
				}
		finishedTask = info.getTask();
		if (handler != null)
			handler.sendEmptyMessage(111);
	}
}

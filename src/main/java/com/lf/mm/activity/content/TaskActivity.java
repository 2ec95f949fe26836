/*
 * Shows the user's balance and the next task TaskManager holds that still has an unfinished step,
 * and runs one step of that task. onCreate wires the views, registers a TaskRefreshHandler with
 * TaskManager until onDestroy, and shows what TaskManager already holds. Pulling the list calls
 * loadTasks with this screen as listener, and loadTasks answers in onTasksLoaded. The start button
 * picks the first step that is not completed and gives it to a runner chosen by the step's kind.
 * Success goes to TaskManager.setFinishedTask, which messages the handler; onTaskFinished then
 * seeds the money fields and posts TaskMoneyCountTask.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.tool.R;
import com.garnetec.control.task.BaseTask;
import com.garnetec.control.task.ExecuteTask;
import com.garnetec.control.task.PraiseTask;
import com.garnetec.control.task.ShareTask;
import com.garnetec.control.task.SignTask;
import com.garnetec.control.task.TaskListener;
import com.lf.mm.control.TaskLoadListener;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.view.tools.AutoListView;
import com.lf.mm.view.tools.Panel;
import com.lf.mm.view.tools.TipToast;

import java.text.DecimalFormat;
import java.util.Collections;

/**
 * The task screen: the balance, the next task's info and steps, and the runner of its next step.
 */
public final class TaskActivity extends Activity implements TaskListener, TaskLoadListener, View.OnClickListener {

	Context context;
	View contentView;
	TextView moneyText;
	/**
	 * Always two decimals, so 12.5 shows as "12.50".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");
	/**
	 * Balance read when a step finishes; package-private so the count task in this package can
	 * read it.
	 */
	double totalMoney;
	/**
	 * Points of the finished step; stays 0 when the step is not matched or its points do not
	 * parse.
	 */
	double addedMoney;
	/**
	 * Reset to 0 before each count is posted.
	 */
	double countedMoney;
	Panel infoDialog;
	Panel loadingView;
	AutoListView refresher;
	ViewGroup scrollTextContainer;
	TipToast tipToast = new TipToast();
	/**
	 * Id of the shown task; null whenever shownTask is null.
	 */
	String taskId;

	private TextView titleText;
	private View noTaskView;
	private final RowAdapter steps = new RowAdapter();
	private TaskRefreshHandler handler;
	/**
	 * Null while the no-task view shows; onClick and showNextInfo do nothing then.
	 */
	private Task shownTask;
	/**
	 * Step last handed to a runner; onTaskFinished reads and clears it.
	 */
	private TaskInfo runningInfo;
	/**
	 * Set only once a step has started; onResume passes resumes on to it.
	 */
	private BaseTask runner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Kept as contentView because find() looks views up through it and the posted tasks run
		// through it.
		contentView = getLayoutInflater().inflate(R.layout(this, "task"), null);
		setContentView(contentView);
		moneyText = (TextView) find("task_money");
		titleText = (TextView) find("task_title");
		noTaskView = find("task_no_task");
		scrollTextContainer = (ViewGroup) find("task_scroll_text");
		infoDialog = new Panel(find("task_info"), new TaskAnimationListener(this));
		loadingView = new Panel(find("task_loading"), null);
		refresher = (AutoListView) find("task_list");
		refresher.setAdapter(steps);
		refresher.setOnRefreshListener(new TaskRefreshCallback(this));
		refresher.setLoader(new Runnable() {
			@Override
			public void run() {
				// This screen is the listener, so the load ends in onTasksLoaded, which also ends
				// the pull.
				TaskManager.getInstance(context).loadTasks(TaskActivity.this);
			}
		});
		find("task_close").setOnClickListener(new TaskCloseListener(this));
		find("task_start").setOnClickListener(this);

		// Uses the balance already cached, before any reload; 3.456 shows as "¥ 3.46".
		moneyText.setText("¥ " + moneyFormat.format(MoneyManager.getInstance(this).getMoneyInfo().getBalance()));
		handler = new TaskRefreshHandler(this);
		// Lets TaskManager.setFinishedTask send message 111 here; cleared in onDestroy so the
		// singleton stops messaging this screen.
		TaskManager.getInstance(this).setHandler(handler);
		// Shows the tasks already in memory at once, with no network wait.
		onTasksLoaded();
	}

	/** Shows the next task, or the no-task view, and ends a pull. */
	@Override
	public void onTasksLoaded() {
		Task next = TaskManager.getInstance(this).getNextTask();
		if (next == null) {
			showNoTask();
		} else {
			startInfo(next);
		}
		// Runs on every answer; loadTasks can answer more than once, once from the server path and
		// once for each task source.
		refresher.onRefreshComplete();
	}

	private View find(String name) {
		return contentView.findViewById(R.id(this, name));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Posted, so it runs after the current main-thread work.
		contentView.post(new TaskUpdateTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until the start button has run a step.
		if (runner != null) {
			runner.onResume();
		}
		// Posted again on each resume.
		contentView.post(new TaskReloadTask(this));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so setFinishedTask no longer reaches this screen.
		TaskManager.getInstance(this).setHandler(null);
		super.onDestroy();
	}

	void showNoTask() {
		shownTask = null;
		taskId = null;
		titleText.setText("");
		// Empty list, so no old steps stay in the list.
		steps.setItems(Collections.emptyList());
		noTaskView.setVisibility(View.VISIBLE);
	}

	void startInfo(Task task) {
		shownTask = task;
		taskId = task.getId();
		noTaskView.setVisibility(View.GONE);
		titleText.setText(task.getTitle());
		// Clears the old summary, so only one summary view is ever shown.
		scrollTextContainer.removeAllViews();
		TextView summary = new TextView(this);
		summary.setText(task.getSummary());
		scrollTextContainer.addView(summary);
		steps.setItems(task.getTaskInfos());
		infoDialog.show();
	}

	/** Counts the balance up by what the finished step added. */
	void onTaskFinished(Task task) {
		totalMoney = MoneyManager.getInstance(this).getMoneyInfo().getBalance();
		addedMoney = 0;
		// Identity check: points count only when the finished task is the same object as the
		// running step's task. "0.5" gives 0.5, and "abc" gives 0.
		if (runningInfo != null && runningInfo.getTask() == task) {
			try {
				addedMoney = Double.parseDouble(runningInfo.getPoints());
			} catch (NumberFormatException e) {
			}
			runningInfo = null;
		}
		countedMoney = 0;
		// refresh is false; the count task runs 20 ms later.
		postMoneyCount(this, false);
	}

	static void postMoneyCount(TaskActivity activity, boolean refresh) {
		activity.contentView.postDelayed(new TaskMoneyCountTask(activity, refresh), 20);
	}

	static void refresh(TaskActivity activity) {
		activity.refresher.refresh();
	}

	/** After the info panel hid: the next task's info, if there is one, shows again. */
	static void showNextInfo(TaskActivity activity) {
		// Nothing reopens after showNoTask, because it cleared shownTask.
		if (activity.shownTask != null) {
			activity.infoDialog.show();
		}
	}

	/** The start button: runs the shown task's first step not done yet. */
	@Override
	public void onClick(View v) {
		if (shownTask == null) {
			return;
		}
		// Steps are scanned in list order; when every step is completed, nothing runs.
		for (Object step : shownTask.getTaskInfos()) {
			TaskInfo info = (TaskInfo) step;
			if (!info.isCompleted()) {
				runStep(info);
				return;
			}
		}
	}

	private void runStep(TaskInfo info) {
		// Order matters: type "40" goes to ShareTask before the package check, a "package" extra
		// goes to PraiseTask, type "20" or no tool goes to SignTask, and anything else goes to
		// ExecuteTask. An early failure returns before runner and runningInfo change.
		if ("40".equals(info.getType())) {
			if (!ShareTask.isPlatformAvailable(this, info)) {
				onTaskFailed(info, "分享平台不可用");
				return;
			}
			runner = new ShareTask(this);
		} else if (info.getEntry().getIntent().getStringExtra("package") != null) {
			if (!PraiseTask.hasMarketApp(this, info)) {
				onTaskFailed(info, "没有可用的应用市场");
				return;
			}
			runner = new PraiseTask(this);
		} else if ("20".equals(info.getType()) || info.getTask().getTool() == null) {
			runner = new SignTask(this);
		} else {
			runner = new ExecuteTask(this);
		}
		// Set before execute, so the finish handling can match the step.
		runningInfo = info;
		runner.setTask(info);
		runner.setListener(this);
		// Closed by onTaskFailed when the step fails.
		loadingView.show();
		runner.execute(this);
	}

	@Override
	public void onTaskSuccess(TaskInfo info) {
		// TaskManager ignores a second report of a step already done for the same finished task.
		TaskManager.getInstance(this).setFinishedTask(info);
	}

	@Override
	public void onTaskFailed(TaskInfo info, final String message) {
		// Posted through the handler, so the UI work runs on its looper whatever thread reported
		// the failure.
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadingView.close();
				// A null or empty message falls back to the default text.
				tipToast.show(context, message == null || message.equals("") ? "任务未完成" : message, 0);
			}
		});
	}
}

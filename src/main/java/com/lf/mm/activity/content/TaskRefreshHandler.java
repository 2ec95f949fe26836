/*
 * Handles message 111 for TaskActivity once TaskManager reports a finished task. If that task is
 * not the activity's current taskId, it only asks TaskManager to refresh the tasks. Otherwise it
 * closes the overlays, clears the scrolling text, shows the balance and updates the tasks. It then
 * starts the next task or the no-task view and reports the finished task. It toasts if an
 * incomplete type "20" info remains, and schedules TaskRefreshDelayTask 400 ms later.
 */
package com.lf.mm.activity.content;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.money.bean.MoneyInfo;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;

import java.util.List;

final class TaskRefreshHandler extends Handler {

	/**
	 * Package-visible so that TaskRefreshDelayTask can reach the activity.
	 */
	TaskActivity activity;

	TaskRefreshHandler(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			Task task = TaskManager.getInstance(
					this.activity).getFinishedTask();
			if (task != null) {
				if (this.activity.taskId == null || !this.activity.taskId
						.equals(task.getId())) {
					// 与当前任务不匹配
					TaskManager.getInstance(
							this.activity).refreshTasks();
					return;
				}

				if (this.activity.loadingView != null) {
					this.activity.loadingView.close();
				}

				if (this.activity.infoDialog != null) {
					this.activity.infoDialog.close();
				}

				this.activity.scrollTextContainer.removeAllViews();

				MoneyInfo moneyInfo = MoneyManager.getInstance(
						this.activity.context).getMoneyInfo();
				this.activity.moneyText.setText("¥ " + moneyInfo.getBalance());
				TaskManager.getInstance(
						this.activity.context)
						.updateTasks();
				Task nextTask = TaskManager.getInstance(
						this.activity.context).getNextTask();
				if (nextTask == null) {
					this.activity.showNoTask();
				} else {
					this.activity.startInfo(nextTask);
				}

				this.activity.onTaskFinished(task);

				List<TaskInfo> list = task.getTaskInfos();
				for (TaskInfo taskInfo : list) {
					if (taskInfo.getType().equals("20")) {
						if (!taskInfo.isCompleted()) {
							this.activity.tipToast.show(
									this.activity.context, "体验完成，请次日签到", Toast.LENGTH_SHORT);
						}
					}
				}

				this.activity.contentView.postDelayed(new TaskRefreshDelayTask(this),
						400);
			}
		}

		// Reached for every message except the early return for a mismatched task.
		super.handleMessage(msg);
	}
}

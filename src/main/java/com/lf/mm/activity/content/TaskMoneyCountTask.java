/*
 * Runs one step of TaskActivity's money count-up. A normal step adds 0.01 to countedMoney, shows
 * totalMoney minus the part of addedMoney not yet counted, and posts the next step. Once
 * countedMoney passes addedMoney, a refresh step shows totalMoney itself.
 */
package com.lf.mm.activity.content;

final class TaskMoneyCountTask implements Runnable {

	private final boolean refresh;
	
	private TaskActivity activity;
	
	TaskMoneyCountTask(TaskActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		if (this.refresh) {
			this.activity.moneyText.setText("¥ "
					+ this.activity.moneyFormat.format(this.activity.totalMoney));
		} else {
			this.activity.countedMoney += 0.01;
			// The closing refresh step makes the final text come from totalMoney, not from the
			// accumulated count.
			if (this.activity.countedMoney <= this.activity.addedMoney) {
				double shown = this.activity.totalMoney
						- this.activity.addedMoney + this.activity.countedMoney;
				this.activity.moneyText.setText("¥ "
						+ this.activity.moneyFormat.format(shown));

				TaskActivity.postMoneyCount(activity, false);
			} else {
				// 计数结束，显示最终金额
				TaskActivity.postMoneyCount(activity, true);
			}
		}
	}
}

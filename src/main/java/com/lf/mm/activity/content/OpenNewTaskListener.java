/*
 * Click handler on the ranking screen that opens NewTaskListActivity from the stored
 * RankingListActivity. It passes no extras and does not finish the ranking screen.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

final class OpenNewTaskListener implements View.OnClickListener {

	private RankingListActivity activity;

	OpenNewTaskListener(RankingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent_new_task = new Intent(
				this.activity,
				NewTaskListActivity.class);
		this.activity.startActivity(intent_new_task);
	}
}

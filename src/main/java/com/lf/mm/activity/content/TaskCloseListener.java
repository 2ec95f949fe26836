/*
 * Click handler that closes the TaskActivity it was built with by calling finish().
 */
package com.lf.mm.activity.content;

import android.view.View;

final class TaskCloseListener implements View.OnClickListener {

	private TaskActivity activity;
	
	TaskCloseListener(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}

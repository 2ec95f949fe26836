/*
 * Click handler that opens TaskActivity from ThirdTaskActivity with clear-top, single-top and
 * new-task flags. It passes on the launching intent's "from" extra, and a missing or empty value
 * becomes "lock".
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

final class ThirdTaskOpenListener implements View.OnClickListener {

	private ThirdTaskActivity activity;
	
	ThirdTaskOpenListener(ThirdTaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TaskActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing TaskActivity on top of the stack
		// and delivers the intent to onNewIntent instead of recreating the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		String from = activity.getIntent().getStringExtra("from");
		if(from == null || from.equals("")) {
			from = "lock";
		}
		
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}
}

/*
 * Click handler that closes the TomorryTaskActivity it holds by calling finish().
 */
package com.lf.mm.activity.content;

import android.view.View;

final class TomorrowTaskCloseListener implements View.OnClickListener {

	private TomorryTaskActivity activity;
	
	TomorrowTaskCloseListener(TomorryTaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}

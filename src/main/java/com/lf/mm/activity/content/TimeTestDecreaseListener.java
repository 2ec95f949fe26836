/*
 * Click handler that lowers TimeTestActivity's day by one and shows the new value in dayText. It
 * then calls startCurCalendar, which runs after the day has changed.
 */
package com.lf.mm.activity.content;

import android.view.View;

final class TimeTestDecreaseListener implements View.OnClickListener {

	private TimeTestActivity activity;
	
	TimeTestDecreaseListener(TimeTestActivity activity) {
		this.activity =  activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.day--;
		this.activity.dayText.setText("第" + this.activity.day
				+ "天");
		this.activity.startCurCalendar();
	}
}

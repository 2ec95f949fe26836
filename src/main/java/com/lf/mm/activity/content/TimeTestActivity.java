/*
 * Shows how many whole days the app's date is moved from the real one, and saves a new shift
 * through FileUtil.setCurrentDate. The buttons are wired to TimeTestIncreaseListener and
 * TimeTestDecreaseListener.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.tool.R;
import com.lf.mm.control.money.FileUtil;

import java.util.Calendar;

/**
 * Moves the app's current date by whole days, to try the day-by-day tasks.
 */
public final class TimeTestActivity extends Activity {

	/**
	 * Day shift from today; negative means the past.
	 */
	int day;

	TextView dayText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "time_test"));
		dayText = (TextView) findViewById(R.id(this, "time_test_day"));
		// Rounds away the milliseconds that pass between saving and reading: 172799990 ms is about
		// 1.99999 days and becomes 2.
		day = Math.round((FileUtil.getCurrentDate(this).getTime() - System.currentTimeMillis()) / 86400000f);
		dayText.setText("第" + day + "天");
		findViewById(R.id(this, "time_test_increase")).setOnClickListener(new TimeTestIncreaseListener(this));
		findViewById(R.id(this, "time_test_decrease")).setOnClickListener(new TimeTestDecreaseListener(this));
	}

	void startCurCalendar() {
		Calendar calendar = Calendar.getInstance();
		// Added to the real now, so the stored offset equals day whole days.
		calendar.add(Calendar.DAY_OF_YEAR, day);
		FileUtil.setCurrentDate(this, calendar.getTime());
	}
}

package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fentalix.tool.R;

/**
 * Tells the user that the next step of a task is due tomorrow.
 */
public final class TomorryTaskActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "tomorry_task"));
		View close = findViewById(R.id(this, "tomorry_task_close"));
		close.setOnClickListener(new TomorrowTaskCloseListener(this));
	}
}

package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fentalix.tool.R;

/**
 * Offers to open the task screen, e.g. from the lock screen.
 */
public final class ThirdTaskActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "third_task"));
		View open = findViewById(R.id(this, "third_task_open"));
		open.setOnClickListener(new ThirdTaskOpenListener(this));
	}
}

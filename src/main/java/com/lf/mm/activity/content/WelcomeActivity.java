package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalix.tool.R;
import com.lf.mm.control.account.AccountManager;

/**
 * The launcher screen: shows the app's name for a moment, then opens MainActivity,
 * through the login screen when no user is saved.
 */
public final class WelcomeActivity extends Activity {

	private boolean timeUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout(this, "welcome"), null);
		setContentView(root);
		root.postDelayed(new WelcomeJumpTask(this), 1500);
	}

	static void setTimeUp(WelcomeActivity activity, boolean timeUp) {
		activity.timeUp = timeUp;
	}

	void jump() {
		if (!timeUp || isFinishing()) {
			return;
		}
		if (AccountManager.getInstance(this).getUser().getUserId() == null) {
			startActivity(new Intent(this, QQWXLoginActivity.class).putExtra("jump", "MainActivity"));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}

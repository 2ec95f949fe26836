/*
 * Launches WelcomeActivity as the launcher would and checks where it sends the user. With no saved
 * user it opens QQWXLoginActivity, carrying a jump extra that names MainActivity. After a login
 * through the test server, it opens MainActivity directly.
 */
package com.lf.mm.activity.content;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.lf.mm.control.account.AccountManager;
import com.renrerel.jianzhi.TestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen posts WelcomeJumpTask, which opens the login screen or, with a saved user, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Rule
	public final TestSupport.Server server = new TestSupport.Server();

	/**
	 * Builds and sets up the activity, then runs the main looper for 10 s of looper time so work
	 * it posted at start gets to run. Answers the next activity it started, taken from
	 * Robolectric's started-activity queue, or null if none.
	 */
	private Intent launch() {
		Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		return nextIntent();
	}

	@Test
	public void launcherJumpsThroughLoginToMainActivity() throws Exception {
		// Nulls the AccountManager singleton, so the first launch works with a freshly made
		// instance.
		reset(AccountManager.class, "instance");
		Intent login = launch();
		assertEquals(QQWXLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("MainActivity", login.getStringExtra("jump"));

		TestSupport.logIn(RuntimeEnvironment.getApplication());
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}
}

package com.lf.mm.activity.content;

import static com.renrerel.jianzhi.TestSupport.nextStarted;
import static org.junit.Assert.*;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen posts WelcomeJumpTask, which opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void launcherJumpsToMainActivity() {
		Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), nextStarted());
	}
}

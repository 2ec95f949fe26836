/*
 * Tests TaskActivity and the small screens around it: third task, tomorrow task, time test, web
 * task and image preview. Tasks come from the Server rule through TaskManager; load gives each
 * task a fresh id and package and sets the balance to 0 afterwards. TaskActivity is driven both by
 * clicks and by calling onTaskSuccess directly, with the main looper idled to run what it posts.
 */
package com.lf.mm.activity.content;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.*;
import com.lf.mm.control.task.model.*;
import com.renrerel.jianzhi.TestSupport.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The task screen and the small screens around it. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
	private final Application context = RuntimeEnvironment.getApplication();
	@Rule
	public final Server server = new Server();

	/** A new task: a praise step worth 0.03 and, if sign, a sign step. */
	private Task load(boolean sign) throws Exception {
		// nanoTime makes the id and package unique, so awaitNextTask cannot match a task left by
		// another test.
		var id = "t" + System.nanoTime();
		// Step 1 is type 10 on platform qq worth 0.03; step 2, when sign is set, has type 20.
		server.app.addTask(new JSONObject("{id:" + id + ",package:p." + id + ",infos:[{id:'1',type:'10',points:'0.03',step:'1',"
				+ "entry:{extras:{package:p." + id + ",platform:qq}}}" + (sign ? ",{id:'2',type:'20',step:'2'}" : "") + "]}"));
		var manager = TaskManager.getInstance(context);
		manager.loadTasks(null);
		var task = awaitNextTask(manager, id);
		// Set after loading, so the screen starts at ¥ 0.00.
		MoneyManager.getInstance(context).getMoneyInfo().setBalance(0);
		return task;
	}

	/** Opens the task screen once its first reload has ended. */
	private static TaskActivity open() {
		// Waits for the reload the screen starts on opening to end.
		var activity = setupActivity(TaskActivity.class);
		await(() -> !activity.refresher.isRefreshing());
		return activity;
	}

	private void installMarket() {
		var market = new ComponentName("com.tencent.android.qqdownloader", "Market");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(market);
		var filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_APP_MARKET);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(market, filter);
	}

	private static String text(Activity activity, String name) {
		return ((TextView) find(activity, name)).getText().toString();
	}

	@Test
	public void shownStepRunsAndItsRewardCountsUp() throws Exception {
		var task = load(true);
		var controller = buildActivity(TaskActivity.class).setup();
		var activity = controller.get();
		assertEquals("¥ 0.00", text(activity, "task_money"));
		// with no market app the praise step fails at once
		find(activity, "task_start").performClick();
		// Idling runs the toast and the hiding of task_loading posted by the failed step.
		ShadowLooper.idleMainLooper();
		assertEquals("没有可用的应用市场", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, find(activity, "task_loading").getVisibility());
		assertNull(nextIntent());
		installMarket();
		find(activity, "task_start").performClick();
		// the praise runner opens the market and hears of the activity's onResume
		assertEquals("com.tencent.android.qqdownloader", nextIntent().getPackage());
		// pause then resume delivers onResume to the praise runner right after opening the market,
		// which is too short a visit.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("praise too short"));
		// after a long enough visit the runner rewards, then calls onTaskSuccess
		MoneyManager.getInstance(context).getMoneyInfo().setBalance(0.03);
		// The balance is set to 0.03 by hand and onTaskSuccess is called directly.
		activity.onTaskSuccess(taskInfo(task, 0));
		ShadowLooper.idleMainLooper();
		// The money shows 0.03 at once, 0.01 after 20 ms while the count runs, and 0.03 again
		// within a second.
		assertEquals("¥ 0.03", text(activity, "task_money"));
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertEquals("¥ 0.01", text(activity, "task_money"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("¥ 0.03", text(activity, "task_money"));
		assertEquals("体验完成，请次日签到", ShadowToast.getTextOfLatestToast());
		// the sign step is still to do, so the task's info shows again
		assertEquals(task.getId(), activity.taskId);
		assertEquals(View.VISIBLE, find(activity, "task_info").getVisibility());
	}

	@Test
	public void anotherTaskFinishedReloadsAndTheShownStepStaysDone() throws Exception {
		load(true);
		installMarket();
		// other is never loaded; reporting it finished makes the screen reload.
		var other = Task.fromJson(new JSONObject("{id:other,infos:[{id:'1',type:'10'}]}"));
		var activity = open();
		var manager = TaskManager.getInstance(context);
		var shown = manager.getNextTask();
		// Clicked before the other task finishes, so the shown task's praise step is under way.
		find(activity, "task_start").performClick();
		manager.setFinishedTask(taskInfo(other, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(shown.getId(), activity.taskId);
		assertEquals(1, activity.scrollTextContainer.getChildCount());
		// The loading view stays visible while the reload runs.
		assertEquals(View.VISIBLE, find(activity, "task_loading").getVisibility());
		// the reload hands out new copies; the step finished on the shown one is done in them
		await(() -> manager.getNextTask() != shown);
		// Drops the market intent from the earlier click so the later assertNull sees only new
		// intents.
		nextIntent();
		activity.onTaskSuccess(taskInfo(shown, 0));
		ShadowLooper.idleMainLooper();
		find(activity, "task_start").performClick();
		ShadowLooper.idleMainLooper();
		// The next start runs step 2, which fails because the task's package is not installed.
		assertEquals("app not installed", ShadowToast.getTextOfLatestToast());
		assertNull(nextIntent());
	}

	@Test
	public void pullShowsATaskAddedOnTheServer() throws Exception {
		var activity = open();
		server.app.addTask(new JSONObject("{id:added,infos:[{id:'1',type:'10',step:'1'}]}"));
		var list = find(activity, "task_list");
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Down then up 200 px lower is a pull that reloads the list.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 200, 0));
		await(() -> "added".equals(activity.taskId) && !activity.refresher.isRefreshing());
	}

	@Test
	public void lastTaskFinishedShowsNoTaskAndCloseFinishes() throws Exception {
		var task = load(false);
		var activity = open();
		task = TaskManager.getInstance(context).getNextTask();
		activity.onTaskSuccess(taskInfo(task, 0));
		// The only step finished, so after a second no task is shown and task_info is hidden.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(activity.taskId);
		assertEquals(View.VISIBLE, find(activity, "task_no_task").getVisibility());
		assertEquals(View.GONE, find(activity, "task_info").getVisibility());
		find(activity, "task_close").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thirdTaskOpensTheTaskScreenFromLock() {
		var activity = setupActivity(ThirdTaskActivity.class);
		find(activity, "third_task_open").performClick();
		var intent = nextIntent();
		assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("lock", intent.getStringExtra("from"));
		// Only these three flags are compared; others set on the intent are ignored.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
		assertEquals(flags, intent.getFlags() & flags);
	}

	@Test
	public void tomorrowTaskCloses() {
		var activity = setupActivity(TomorryTaskActivity.class);
		find(activity, "tomorry_task_close").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeTestMovesTheAppsDate() {
		var activity = setupActivity(TimeTestActivity.class);
		find(activity, "time_test_increase").performClick();
		find(activity, "time_test_increase").performClick();
		find(activity, "time_test_decrease").performClick();
		// Two increases and one decrease leave day 1, and the app's date one day (86400000 ms)
		// ahead.
		assertEquals("第1天", text(activity, "time_test_day"));
		var day = new SimpleDateFormat("yyyy/MM/dd");
		assertEquals(day.format(new Date(System.currentTimeMillis() + 86400000L)),
				day.format(FileUtil.getCurrentDate(context)));
		// a second visit counts from the moved date
		var again = setupActivity(TimeTestActivity.class);
		// The new screen shows day 1, and one increase moves the date to two days ahead.
		assertEquals("第1天", text(again, "time_test_day"));
		find(again, "time_test_increase").performClick();
		assertEquals(day.format(new Date(System.currentTimeMillis() + 2 * 86400000L)),
				day.format(FileUtil.getCurrentDate(context)));
	}

	@Test
	public void webTaskBroadcastsItsPageUntilClosed() throws Exception {
		var intent = new Intent(context, WebTaskActivity.class).putExtra("showUri", "about:blank");
		var controller = buildActivity(WebTaskActivity.class, intent).setup();
		// The page is broadcast off the main thread, so the test waits for the first one.
		await(() -> !shadowOf(context).getBroadcastIntents().isEmpty());
		var sent = shadowOf(context).getBroadcastIntents().get(0);
		assertEquals("COM.LF.MM.CONTROL.TASK.TOOL_WEBTASKACTIVITY_BROADCAST_ACTIVITY", sent.getAction());
		assertEquals(context.getPackageName(), sent.getStringExtra("tag"));
		assertEquals("about:blank", sent.getStringExtra("id"));
		var thread = controller.get().broadcastThread;
		// Destroying the screen must end the broadcast thread within the 2 s join.
		controller.destroy();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void imagePreviewLoadsEachUrlIntoItsView() throws Exception {
		var intent = new Intent(context, TaskImagePreActivity.class).putExtra("image_urls", new String[] { png() });
		var activity = buildActivity(TaskImagePreActivity.class, intent).setup().get();
		// Waits for both the one bitmap and its drawable in the first view.
		await(() -> activity.bitmaps.size() == 1 && activity.imageViews.get(0).getDrawable() != null);
	}
}

package com.lf.mm.activity.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The task screen and the small screens around it, on tasks handed to the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest extends ScreensTestBase {

	/** A new task with a praise step worth 0.03 and, if sign, a sign step for the next day. */
	private Task load(boolean sign) throws Exception {
		String id = "t" + System.nanoTime();
		server.addTask(new JSONObject("{'id':'" + id + "','package':'p." + id + "','infos':[{'id':'1','type':'10',"
				+ "'points':'0.03','step':'1','entry':{'extras':{'package':'p." + id + "','platform':'qq'}}}"
				+ (sign ? ",{'id':'2','type':'20','step':'2'}" : "") + "]}"));
		TaskManager manager = TaskManager.getInstance(context);
		manager.loadTasks(null);
		await(() -> manager.getNextTask() != null && manager.getNextTask().getId().equals(id));
		MoneyManager.getInstance(context).getMoneyInfo().setBalance(0);
		return manager.getNextTask();
	}

	private static String text(Activity activity, String name) {
		return ((TextView) find(activity, name)).getText().toString();
	}

	@Test
	public void shownStepRunsAndItsRewardCountsUp() throws Exception {
		Task task = load(true);
		ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class).setup();
		TaskActivity activity = controller.get();
		assertEquals("¥ 0.00", text(activity, "task_money"));
		find(activity, "task_start").performClick();
		// the praise runner opens the market with the activity as context, and hears of its onResume
		assertEquals("com.tencent.android.qqdownloader", shadowOf(activity).getNextStartedActivity().getPackage());
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("praise too short"));
		// what the runner does after a long enough visit: the reward, then onTaskSuccess
		MoneyManager.getInstance(context).getMoneyInfo().setBalance(0.03);
		activity.onTaskSuccess((TaskInfo) task.getTaskInfos().get(0));
		ShadowLooper.idleMainLooper();
		assertEquals("¥ 0.03", text(activity, "task_money"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals("¥ 0.01", text(activity, "task_money"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("¥ 0.03", text(activity, "task_money"));
		assertEquals("体验完成，请次日签到", ShadowToast.getTextOfLatestToast());
		// the sign step is still to do, so the task's info shows again
		assertEquals(task.getId(), activity.taskId);
		assertEquals(View.VISIBLE, find(activity, "task_info").getVisibility());
	}

	@Test
	public void anotherTaskFinishedOnlyRefreshesTheTasks() throws Exception {
		Task shown = load(false);
		Task other = Task.fromJson(new JSONObject("{'id':'other','infos':[{'id':'1','type':'10'}]}"));
		TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
		find(activity, "task_start").performClick();
		TaskManager.getInstance(context).setFinishedTask((TaskInfo) other.getTaskInfos().get(0));
		ShadowLooper.idleMainLooper();
		assertEquals(shown.getId(), activity.taskId);
		assertEquals(1, activity.scrollTextContainer.getChildCount());
		assertEquals(View.VISIBLE, find(activity, "task_loading").getVisibility());
	}

	@Test
	public void lastTaskFinishedShowsNoTaskAndCloseFinishes() throws Exception {
		Task task = load(false);
		TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
		activity.onTaskSuccess((TaskInfo) task.getTaskInfos().get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.taskId);
		assertEquals(View.VISIBLE, find(activity, "task_no_task").getVisibility());
		assertEquals(View.GONE, find(activity, "task_info").getVisibility());
		find(activity, "task_close").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thirdTaskOpensTheTaskScreenFromLock() {
		ThirdTaskActivity activity = Robolectric.buildActivity(ThirdTaskActivity.class).setup().get();
		find(activity, "third_task_open").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("lock", intent.getStringExtra("from"));
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
		assertEquals(flags, intent.getFlags() & flags);
	}

	@Test
	public void tomorrowTaskCloses() {
		TomorryTaskActivity activity = Robolectric.buildActivity(TomorryTaskActivity.class).setup().get();
		find(activity, "tomorry_task_close").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeTestMovesTheAppsDate() {
		TimeTestActivity activity = Robolectric.buildActivity(TimeTestActivity.class).setup().get();
		find(activity, "time_test_increase").performClick();
		find(activity, "time_test_increase").performClick();
		find(activity, "time_test_decrease").performClick();
		assertEquals("第1天", text(activity, "time_test_day"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		assertEquals(day.format(new Date(System.currentTimeMillis() + 86400000L)),
				day.format(FileUtil.getCurrentDate(context)));
	}

	@Test
	public void webTaskBroadcastsItsPageUntilClosed() throws Exception {
		Intent intent = new Intent(context, WebTaskActivity.class).putExtra("showUri", "http://127.0.0.1:18808/p");
		ActivityController<WebTaskActivity> controller = Robolectric.buildActivity(WebTaskActivity.class, intent).setup();
		await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("COM.LF.MM.CONTROL.TASK.TOOL_WEBTASKACTIVITY_BROADCAST_ACTIVITY", sent.getAction());
		assertEquals(context.getPackageName(), sent.getStringExtra("tag"));
		assertEquals("http://127.0.0.1:18808/p", sent.getStringExtra("id"));
		Thread thread = controller.get().broadcastThread;
		controller.destroy();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void imagePreviewLoadsEachUrlIntoItsView() throws Exception {
		Intent intent = new Intent(context, TaskImagePreActivity.class).putExtra("image_urls", new String[] { png() });
		TaskImagePreActivity activity = Robolectric.buildActivity(TaskImagePreActivity.class, intent).setup().get();
		await(() -> activity.bitmaps.size() == 1 && activity.imageViews.get(0).getDrawable() != null);
	}
}

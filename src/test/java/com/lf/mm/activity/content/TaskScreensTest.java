package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.R;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
public class TaskScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private AppServer server;

	@Before
	public void start() throws Exception {
		server = new AppServer(18808);
		server.start();
		JSONObject user = post("login", new JSONObject().put("platform", "qq").put("open_id", "o" + System.nanoTime()));
		AccountManager.getInstance(context).saveUser(user);
	}

	@After
	public void stop() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A task of a praise step (0.03) and, when sign is true, a sign step for the next day. */
	private Task load(String id, boolean sign) throws Exception {
		String praise = "{\"id\":\"1\",\"type\":\"10\",\"points\":\"0.03\",\"step\":\"1\",\"title\":\"好评\","
				+ "\"entry\":{\"extras\":{\"package\":\"com.example." + id + "\",\"platform\":\"qq\"}}}";
		String next = sign ? ",{\"id\":\"2\",\"type\":\"20\",\"points\":\"0.5\",\"step\":\"2\",\"title\":\"签到\"}" : "";
		server.addTask(new JSONObject("{\"id\":\"" + id + "\",\"title\":\"T-" + id + "\",\"package\":\"com.example." + id
				+ "\",\"type\":0,\"platform\":\"\",\"infos\":[" + praise + next + "]}"));
		final TaskManager manager = TaskManager.getInstance(context);
		manager.loadTasks(null);
		await(() -> manager.getNextTask() != null && manager.getNextTask().getId().equals(id));
		return manager.getNextTask();
	}

	private static View find(Activity activity, String name) {
		return activity.findViewById(R.id(activity, name));
	}

	private static String text(Activity activity, String name) {
		return ((TextView) find(activity, name)).getText().toString();
	}

	@Test
	public void finishedStepCountsTheRewardUpAndTipsTheSignStep() throws Exception {
		Task task = load("a" + System.nanoTime(), true);
		final TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
		assertEquals("¥ 0.00", text(activity, "task_money"));
		assertEquals(task.getTitle(), text(activity, "task_title"));
		find(activity, "task_start").performClick();
		// the praise runner opens the market with the activity as its context
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.android.qqdownloader", market.getPackage());
		// what the runner does once the visit is long enough: the reward, then onTaskSuccess
		final TaskInfo step = (TaskInfo) task.getTaskInfos().get(0);
		MoneyManager.getInstance(context).addReward(step, new com.lf.mm.control.callback.Callback() {
			public void onFailed(int code, String message) {
			}

			public void onSuccess(Object result) {
				activity.onTaskSuccess(step);
			}
		});
		await(() -> step.isCompleted() && activity.scrollTextContainer.getChildCount() == 1);
		assertEquals("¥ 0.03", text(activity, "task_money"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals("¥ 0.01", text(activity, "task_money"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("¥ 0.03", text(activity, "task_money"));
		assertEquals("体验完成，请次日签到", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, find(activity, "task_loading").getVisibility());
		// the sign step is still to do, so the task stays on the screen
		assertEquals(task.getId(), activity.taskId);
		assertEquals(View.VISIBLE, find(activity, "task_info").getVisibility());
	}

	@Test
	public void leavingTheMarketTooEarlyFailsTheStepOnResume() throws Exception {
		load("b" + System.nanoTime(), false);
		ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class).setup();
		find(controller.get(), "task_start").performClick();
		assertEquals(View.VISIBLE, find(controller.get(), "task_loading").getVisibility());
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("praise too short"));
		assertEquals(View.GONE, find(controller.get(), "task_loading").getVisibility());
	}

	@Test
	public void anotherTaskFinishedOnlyRefreshesTheTasks() throws Exception {
		Task other = load("c" + System.nanoTime(), false);
		Task shown = load("d" + System.nanoTime(), false);
		assertEquals(shown, TaskManager.getInstance(context).getNextTask());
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
		Task task = load("e" + System.nanoTime(), false);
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
	public void webTaskShowsThePageAndBroadcastsUntilClosed() throws Exception {
		Intent intent = new Intent(context, WebTaskActivity.class).putExtra("showUri", "http://127.0.0.1:18808/page");
		ActivityController<WebTaskActivity> controller = Robolectric.buildActivity(WebTaskActivity.class, intent).setup();
		assertEquals("http://127.0.0.1:18808/page",
				shadowOf((android.webkit.WebView) find(controller.get(), "web_task_page")).getLastLoadedUrl());
		await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("COM.LF.MM.CONTROL.TASK.TOOL_WEBTASKACTIVITY_BROADCAST_ACTIVITY", sent.getAction());
		assertEquals(context.getPackageName(), sent.getStringExtra("tag"));
		assertEquals("http://127.0.0.1:18808/page", sent.getStringExtra("id"));
		Thread thread = controller.get().broadcastThread;
		controller.destroy();
		thread.join(2000);
		assertTrue(!thread.isAlive());
	}

	@Test
	public void imagePreviewLoadsEachUrlIntoItsViews() throws Exception {
		File png = new File(context.getCacheDir(), "pre.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String good = png.toURI().toString();
		String missing = new File(context.getCacheDir(), "none.png").toURI().toString();
		Intent intent = new Intent(context, TaskImagePreActivity.class).putExtra("image_urls", new String[] { good, missing });
		final TaskImagePreActivity activity = Robolectric.buildActivity(TaskImagePreActivity.class, intent).setup().get();
		await(() -> activity.bitmaps.size() == 1);
		ImageView first = activity.imageViews.get(0);
		assertEquals(good, first.getTag());
		assertNotNull(first.getDrawable());
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull(activity.imageViews.get(1).getDrawable());
	}

	private static JSONObject post(String path, JSONObject params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18808/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(params.toString().getBytes("UTF-8"));
		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(in.next()).getJSONObject("data");
	}
}

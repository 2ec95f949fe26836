package com.garnetec.control.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.core.Callback;
import com.lf.mm.control.request.ServerRequest;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.tool.ApkTool;
import com.lf.mm.control.task.tool.UMiPointsReceiver;
import com.lf.mm.server.AppServer;
import com.lfwx.tools.AppConnect;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

/** The garnetec runners, built with an Activity as TaskActivity builds them, against the server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RunnersTest {
	private static AppServer server;
	private static int users;
	private Activity activity;
	private String userId;
	private final Result result = new Result();

	static final class Result implements TaskListener {
		Boolean success;
		String message;

		@Override
		public void onTaskFailed(TaskInfo task, String message) {
			success = false;
			this.message = message;
		}

		@Override
		public void onTaskSuccess(TaskInfo task) {
			success = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			AppServer s = new AppServer(18808);
			s.start();
			server = s;
		}
		clear(NetWorkManager.class, "instance");
		clear(AppConnect.class, "points");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		final JSONObject[] user = new JSONObject[1];
		ServerRequest.post(activity, "login", new JSONObject().put("platform", "qq").put("open_id", "runner" + ++users), new Callback() {
			public void onFailure(int code, String message) {
			}

			public void onSuccess(Object data) {
				user[0] = (JSONObject) data;
			}
		});
		await(() -> user[0] != null);
		AccountManager.getInstance(activity).saveUser(user[0]);
		userId = user[0].getString("user_id");
	}

	@AfterClass
	public static void tearDown() {
		if (server != null)
			server.stop();
		server = null;
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private void awaitResult() throws Exception {
		await(() -> result.success != null);
	}

	private static TaskInfo info(String platform, String step) throws Exception {
		return (TaskInfo) Task.fromJson(new JSONObject("{'id':'t','package':'com.app','platform':'" + platform
				+ "','infos':[" + step + "]}")).getTaskInfos().get(0);
	}

	private void install(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	private void running(String pkg) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg });
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	private Intent started() {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	private double balance() {
		return server.getBalance(userId);
	}

	@Test
	public void shareToQZoneIsRewarded() throws Exception {
		install("com.qzone");
		TaskInfo info = info("", "{'type':'40','points':'1','step':'1','entry':{'extras':{'url':'http://s.example/a',"
				+ "'params':'invite_code','title':'T','content':'C','platform':'qzone'}}}");
		ShareTask task = new ShareTask(activity);
		task.setTask(info);
		task.setListener(result);
		task.execute(activity);
		Intent send = started();
		assertEquals("com.qzonex.module.operation.ui.QZonePublishMoodActivity", send.getComponent().getClassName());
		String url = "http://s.example/a?num=" + AccountManager.getInstance(activity).getUser().getInviteCode();
		assertEquals("C " + url, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("T", send.getStringExtra(Intent.EXTRA_TITLE));
		awaitResult();
		assertTrue(result.success);
		assertEquals(1, balance(), 0);
	}

	@Test
	public void shareFails() throws Exception {
		UMServiceFactory.handShareStatus(40000);
		TaskInfo info = info("", "{'type':'40','entry':{'extras':{'platform':'firends'}}}");
		ShareTask task = new ShareTask(activity);
		task.setTask(info);
		task.setListener(result);
		task.execute(activity);
		assertEquals(false, result.success);

		result.success = null;
		shadowOf((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		task.execute(activity);
		assertEquals(false, result.success);
	}

	private SignTask sign(TaskInfo info) {
		SignTask task = new SignTask(activity);
		task.setTask(info);
		task.setListener(result);
		task.execute(activity);
		return task;
	}

	@Test
	public void signInOpensAppAndFinishesRecord() throws Exception {
		install("com.app");
		running("com.app");
		final int[] what = new int[1];
		TaskManager.getInstance(activity).setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				what[0] = msg.what;
			}
		});
		TaskInfo info = info("youmi", "{'type':'20','points':'0.5','step':'2'}");
		sign(info);
		assertEquals("com.app.Main", started().getComponent().getClassName());
		awaitResult();
		assertTrue(result.success);
		assertEquals(0.5, balance(), 0);
		assertEquals(111, what[0]);
		assertTrue(info.isDone());
		assertEquals(info.getTask(), TaskManager.getInstance(activity).getFinishedTask());
	}

	@Test
	public void signInFailures() throws Exception {
		sign(info("youmi", "{'type':'20'}"));
		ShadowLooper.idleMainLooper();
		assertEquals("app not installed", result.message);

		install("com.app");
		TaskInfo info = info("youmi", "{'type':'20'}");
		info.setDoneDate(new Date());
		result.success = null;
		sign(info);
		ShadowLooper.idleMainLooper();
		assertEquals("signed in today already", result.message);

		result.success = null;
		sign(info("youmi", "{'type':'20'}"));
		awaitResult();
		assertEquals("app not opened", result.message);

		running("com.app");
		AccountManager.getInstance(activity).saveUser(new JSONObject().put("user_id", "nobody"));
		result.success = null;
		sign(info("youmi", "{'type':'20','step':'3'}"));
		awaitResult();
		assertEquals("unknown user", result.message);
	}

	@Test
	public void praiseIsRewardedAfterTwentySeconds() throws Exception {
		TaskInfo info = info("", "{'type':'20','points':'2','entry':{'extras':{'package':'com.praised','platform':'qq'}}}");
		PraiseTask task = new PraiseTask(activity);
		task.setTask(info);
		task.setListener(result);
		task.execute(activity);
		Intent market = started();
		assertEquals("market://details?id=com.praised", market.getDataString());
		assertEquals("com.tencent.android.qqdownloader", market.getPackage());

		task.onResume();
		ShadowLooper.idleMainLooper();
		assertEquals(false, result.success);

		result.success = null;
		PraiseTask.lastRecord.startTime -= 20000L;
		task.onResume();
		awaitResult();
		assertTrue(result.success);
		assertEquals(2, balance(), 0);
	}

	@Test
	public void toolTaskOpensApp() throws Exception {
		TaskInfo info = info("", "{'type':'10','package':'com.tool'}");
		info.getTask().setTool(new ApkTool(activity));
		ExecuteTask task = new ExecuteTask(activity);
		task.setTask(info);
		task.setListener(result);
		task.execute(activity);
		assertEquals(false, result.success);

		install("com.tool");
		task.execute(activity);
		assertEquals("com.tool.Main", started().getComponent().getClassName());
	}

	@Test
	public void wapsPointsAreAdded() throws Exception {
		TaskWapsWall wall = new TaskWapsWall(activity, "com.waps", "Waps", 150);
		wall.setListener(result);
		wall.execute(activity);
		awaitResult();
		assertEquals("points update failed", result.message);

		AppConnect.handPoints("gold", 10);
		result.success = null;
		wall.execute(activity);
		awaitResult();
		assertTrue(result.success);
		assertEquals(1.5, balance(), 0);
		assertEquals("Waps", wall.task.getTitle());

		result.success = null;
		wall.execute(activity);
		awaitResult();
		assertEquals("step already rewarded", result.message);
	}

	@Test
	public void datouniaoNoticeIsLogged() {
		new TaskDatouniaoWall(activity).execute(activity);
		com.datouniao.AdPublisher.AppConnect.handNotice("wall", 1f, 2f, "reward");
		assertEquals(1, ShadowLog.getLogsForTag("demo test").size());
	}

	@Test
	public void youMiPointsAreAdded() throws Exception {
		new UMiPointsReceiver().onEarnPoints(activity, info("youmi", "{'type':'20','step':'4','title':'S'}"), "3");
		await(() -> balance() == 3);
		await(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("sign_name: youmi_S")));
	}
}

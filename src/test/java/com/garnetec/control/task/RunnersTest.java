/*
 * Runs each runner (share, sign-in, praise, tool, the two walls and the points receiver) against
 * the Server rule as a logged-in user. It checks the intents started, what the shared Answer
 * listener hears and the balance the server holds. Installed and running apps are faked through
 * the package manager and activity manager shadows. setUp resets NetWorkManager's instance and
 * AppConnect's points, then logs in, before every test.
 */
package com.garnetec.control.task;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.*;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.task.model.*;
import com.lf.mm.control.task.tool.*;
import com.lfwx.tools.AppConnect;
import com.renrerel.jianzhi.TestSupport.*;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The garnetec runners, built with an Activity as TaskActivity builds them. */
@RunWith(RobolectricTestRunner.class)
public class RunnersTest {
	@Rule
	public final Server server = new Server();
	/**
	 * One listener for every run in a test; tests set success to null before another run so its
	 * answer is not mistaken for the previous one.
	 */
	private final Answer result = new Answer();
	private Activity activity;
	private String userId;

	@Before
	public void setUp() throws Exception {
		reset(NetWorkManager.class, "instance");
		reset(AppConnect.class, "points");
		activity = Robolectric.setupActivity(Activity.class);
		userId = logIn(activity);
	}

	/**
	 * Wraps one step in a task with id t and package com.app and returns step 0; for example
	 * info("youmi", "{type:'20'}") gives a youmi task whose only step has type 20.
	 */
	private static TaskInfo info(String platform, String step) throws Exception {
		return taskInfo(Task.fromJson(new JSONObject("{id:t,package:com.app,platform:'" + platform + "',infos:[" + step + "]}")), 0);
	}

	/**
	 * Task and listener are set before execute; the runner is returned so a test can execute it
	 * again.
	 */
	private <T extends BaseTask> T run(T task, TaskInfo info) {
		task.setTask(info);
		task.setListener(result);
		task.execute(activity);
		return task;
	}

	/**
	 * Adds pkg.Main with a MAIN/LAUNCHER filter, so the package counts as installed and
	 * launchable; sign-in then starts com.app.Main.
	 */
	private void install(String pkg) {
		var main = new ComponentName(pkg, pkg + ".Main");
		var packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(main);
		var filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}

	/**
	 * Makes pkg the only running process.
	 */
	private void running(String pkg) {
		var process = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg });
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
	}

	private double balance() {
		return server.app.getBalance(userId);
	}

	@Test
	public void shareToQZoneIsRewarded() throws Exception {
		install("com.qzone");
		run(new ShareTask(activity), info("", "{type:'40',points:'1',step:'1',image:'" + png() + "',entry:{extras:{url:"
				+ "'http://s.example/a',params:invite_code,title:T,content:C,platform:qzone}}}"));
		// Waits until an activity is started, since sharing does not start one before run returns.
		await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		var send = nextIntent();
		assertTrue(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().contains("/share/"));
		assertEquals("com.qzonex.module.operation.ui.QZonePublishMoodActivity", send.getComponent().getClassName());
		// The share url gets num and the user's invite code appended, as the params entry
		// invite_code asks.
		var url = "http://s.example/a?num=" + AccountManager.getInstance(activity).getUser().getInviteCode();
		// The text is the content, a space, then that url.
		assertEquals("C " + url, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("T", send.getStringExtra(Intent.EXTRA_TITLE));
		assertTrue(result.await().success);
		assertEquals(1, balance(), 0);
	}

	@Test
	public void shareFails() throws Exception {
		// With share status 40000 primed, the run has already failed when run returns.
		UMServiceFactory.handShareStatus(40000);
		var task = run(new ShareTask(activity), info("", "{type:'40',entry:{extras:{platform:firends}}}"));
		assertFalse(result.success);

		result.success = null;
		// Second failure path: with no active network, executing the same runner again also fails.
		shadowOf(activity.getApplicationContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		task.execute(activity);
		assertFalse(result.success);
	}

	@Test
	public void signInOpensAppAndFinishesRecord() throws Exception {
		install("com.app");
		running("com.app");
		int[] what = new int[1];
		// Records the what of the last message sent to TaskManager's handler; 111 is expected
		// after sign-in.
		TaskManager.getInstance(activity).setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		});
		// Step 2 worth 0.5; a finished sign-in raises the balance from 0 to 0.5.
		var info = info("youmi", "{type:'20',points:'0.5',step:'2'}");
		run(new SignTask(activity), info);
		assertEquals("com.app.Main", nextStarted());
		assertTrue(result.await().success);
		assertEquals(0.5, balance(), 0);
		assertEquals(111, what[0]);
		assertTrue(info.isDone());
		assertEquals(info.getTask(), TaskManager.getInstance(activity).getFinishedTask());
	}

	@Test
	public void signInOpensTheEntryUriOfAnAppTool() throws Exception {
		install("com.app");
		var info = info("youmi", "{type:'20',entry:{package:com.app,extras:{uri:'app://sign'}}}");
		info.getTask().setTool(new ApkTool(activity));
		run(new SignTask(activity), info);
		assertEquals("app://sign", nextIntent().getDataString());
	}

	@Test
	public void signInFailures() throws Exception {
		// Four failures in turn: not installed, already done today, not running and unknown user.
		// The first two are read after idling the main looper, the last two after result.await.
		run(new SignTask(activity), info("youmi", "{type:'20'}"));
		ShadowLooper.idleMainLooper();
		assertEquals("app not installed", result.message);

		install("com.app");
		var info = info("youmi", "{type:'20'}");
		// A done date of now marks the step as signed in today.
		info.setDoneDate(new Date());
		result.success = null;
		run(new SignTask(activity), info);
		ShadowLooper.idleMainLooper();
		assertEquals("signed in today already", result.message);

		result.success = null;
		run(new SignTask(activity), info("youmi", "{type:'20'}"));
		assertEquals("app not opened", result.await().message);

		running("com.app");
		// Replaces the logged-in user with the id nobody, which the server does not know.
		AccountManager.getInstance(activity).saveUser(new JSONObject().put("user_id", "nobody"));
		result.success = null;
		run(new SignTask(activity), info("youmi", "{type:'20',step:'3'}"));
		assertEquals("unknown user", result.await().message);
	}

	@Test
	public void shareAndMarketAvailabilityFollowTheInstalledApps() throws Exception {
		// The platform is padded with spaces and still matches once com.qzone is installed.
		var qzone = info("", "{type:'40',entry:{extras:{platform:' qzone '}}}");
		assertFalse(ShareTask.isPlatformAvailable(activity, qzone));
		install("com.qzone");
		assertTrue(ShareTask.isPlatformAvailable(activity, qzone));
		// A type 10 step is not share-available even with com.qzone installed.
		assertFalse(ShareTask.isPlatformAvailable(activity, info("", "{type:'10',entry:{extras:{platform:qzone}}}")));
		var moments = info("", "{type:'40',entry:{extras:{platform:firends}}}");
		install("com.tencent.mm");
		assertFalse(ShareTask.isPlatformAvailable(activity, moments));
		// Moments also needs the support level primed; it is put back to 0 after the check.
		WXAPIFactory.handSupportAPI(0x21020001);
		assertTrue(ShareTask.isPlatformAvailable(activity, moments));
		WXAPIFactory.handSupportAPI(0);

		// praise lists two platforms split by '|'; hasMarketApp stays false until that package has
		// an activity in the APP_MARKET category.
		var praise = info("", "{entry:{extras:{package:com.praised,platform:'baidu|qq'}}}");
		assertFalse(PraiseTask.hasMarketApp(activity, praise));
		var market = new ComponentName("com.tencent.android.qqdownloader", "Market");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
		var filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_APP_MARKET);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, filter);
		assertTrue(PraiseTask.hasMarketApp(activity, praise));
	}

	@Test
	public void praiseIsRewardedAfterTwentySeconds() throws Exception {
		var task = run(new PraiseTask(activity),
				info("", "{type:'20',points:'2',entry:{extras:{package:com.praised,platform:qq}}}"));
		var market = nextIntent();
		// The market is opened on details?id= followed by the praised package and is pinned to the
		// market package.
		assertEquals("market://details?id=com.praised", market.getDataString());
		assertEquals("com.tencent.android.qqdownloader", market.getPackage());

		// onResume right after the market opened counts as too short a visit and fails.
		task.onResume();
		ShadowLooper.idleMainLooper();
		assertFalse(result.success);

		result.success = null;
		// Moving the recorded start 20000 ms back makes the next onResume see a 20 s visit, which
		// rewards the step's 2 points.
		PraiseTask.lastRecord.startTime -= 20000L;
		task.onResume();
		assertTrue(result.await().success);
		assertEquals(2, balance(), 0);
	}

	@Test
	public void toolTaskOpensApp() throws Exception {
		// The tool run fails while com.tool is missing; the same runner run again after install
		// starts com.tool.Main.
		var info = info("", "{type:'10',package:com.tool}");
		info.getTask().setTool(new ApkTool(activity));
		var task = run(new ExecuteTask(activity), info);
		assertFalse(result.success);

		install("com.tool");
		task.execute(activity);
		assertEquals("com.tool.Main", nextStarted());
	}

	@Test
	public void wapsPointsAreAdded() {
		var wall = new TaskWapsWall(activity, "com.waps", "Waps", 150);
		wall.setListener(result);
		wall.execute(activity);
		// With no points primed, the update fails.
		assertEquals("points update failed", result.await().message);

		// Once 10 gold is primed, the run succeeds, the balance becomes 1.5 and the wall's task
		// takes the title Waps.
		AppConnect.handPoints("gold", 10);
		result.success = null;
		wall.execute(activity);
		assertTrue(result.await().success);
		assertEquals(1.5, balance(), 0);
		assertEquals("Waps", wall.task.getTitle());

		result.success = null;
		// A third run of the same step is refused.
		wall.execute(activity);
		assertEquals("step already rewarded", result.await().message);
	}

	@Test
	public void datouniaoNoticeIsLogged() {
		new TaskDatouniaoWall(activity).execute(activity);
		// The notice primed after execute is logged once under the tag demo test.
		com.datouniao.AdPublisher.AppConnect.handNotice("wall", 1f, 2f, "reward");
		assertEquals(1, ShadowLog.getLogsForTag("demo test").size());
	}

	@Test
	public void youMiPointsAreAdded() throws Exception {
		// The string "3" is credited as 3 off the calling thread, and the event name joins
		// platform and title: youmi_S.
		new UMiPointsReceiver().onEarnPoints(activity, info("youmi", "{type:'20',step:'4',title:S}"), "3");
		await(() -> balance() == 3);
		await(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("sign_name: youmi_S")));
	}
}

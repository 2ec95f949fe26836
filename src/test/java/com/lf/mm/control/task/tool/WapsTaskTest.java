package com.lf.mm.control.task.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.core.Callback;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.request.ServerRequest;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.server.AppServer;
import com.lfwx.tools.AdInfo;
import com.lfwx.tools.AppConnect;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Waps task source as TaskManager runs it, against the server replacement and the Waps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WapsTaskTest {
	private static final long DAY = 86400000L;
	private final Context ctx = RuntimeEnvironment.getApplication();
	private AppServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = new AppServer(18808);
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loadsWapsTasksFromAdsTemplatesAndRecords() throws Exception {
		server.addTask(new JSONObject().put("id", "t").put("package", "com.b").put("type", 103).put("infos", new JSONArray()
				.put(step("1", 5000)).put(step("2", 7000)).put(step("4", 9000))));
		login();
		reward("com.a", "10", "1", "万普");
		reward("com.a", "20", "2", "万普");
		reward("com.b", "10", "1", "万普");
		reward("com.c", "10", "1", "other");
		AppConnect.handAds(Arrays.asList(ad("1", "com.a"), ad("2", "com.b"), ad("3", "com.c")));
		WapsTask waps = new WapsTask(ctx);
		List tasks = start(waps);

		assertEquals(3, tasks.size());
		Task a = (Task) tasks.get(0);
		assertEquals("waps_com.a", a.getId());
		assertSteps(a, "1:10:done", "2:20:done", "3:20:open");
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), info(a, 0).getDoneDay());
		assertEquals(14.0, a.getPoints(), 0.001);
		Task b = (Task) tasks.get(1);
		assertSteps(b, "1:10:done", "2:20:open", "4:20:open");
		assertEquals(5000, info(b, 0).getDuration());
		assertEquals(9000, info(b, 2).getDuration());
		assertSteps((Task) tasks.get(2), "1:10:open", "2:20:open", "3:20:open");
		assertSame(tasks, waps.getTasks());
		File storage = FileUtil.getStorageDir(ctx);
		assertTrue(new File(storage, "waps/1").length() > 0);
		assertTrue(new File(storage, "waps/src/com.c.json").exists());

		// fetchTasks: the saved ads whose step 1 is done; the server's template still applies
		List fetched = waps.fetchTasks();
		assertEquals(Arrays.asList("waps_com.a", "waps_com.b"), ids(fetched));
		for (Object task : fetched)
			if (((Task) task).getId().equals("waps_com.b"))
				assertSteps((Task) task, "1:10:done", "2:20:open", "4:20:open");
	}

	@Test
	public void recordsFailedGiveOneStepTasksDoneWhenInstalled() throws Exception {
		AccountManager.getInstance(ctx).saveUser(new JSONObject().put("user_id", "unknown"));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.a";
		shadowOf(ctx.getPackageManager()).installPackage(installed);
		AppConnect.handAds(Arrays.asList(ad("1", "com.a"), ad("2", "com.b")));
		WapsTask waps = new WapsTask(ctx);
		List tasks = start(waps);

		assertTrue(waps.loadFailed);
		assertEquals(2, tasks.size());
		assertSteps((Task) tasks.get(0), "1:10:done");
		assertSteps((Task) tasks.get(1), "1:10:open");
		assertTrue(waps.fetchTasks().isEmpty());
	}

	@Test
	public void savedAdNoLongerOfferedStaysAtMostSevenDays() throws Exception {
		login();
		reward("com.old", "10", "1", "万普");
		AppConnect.handAds(Arrays.asList(ad("1", "com.old"), ad("2", "com.cur")));
		start(new WapsTask(ctx));
		AppConnect.handAds(Arrays.asList(ad("2", "com.cur")));

		FileUtil.setCurrentDate(ctx, new Date(System.currentTimeMillis() + 3 * DAY));
		WapsTask waps = new WapsTask(ctx);
		assertEquals(Arrays.asList("waps_com.cur", "waps_com.old"), ids(start(waps)));
		assertEquals(Arrays.asList("waps_com.old"), ids(waps.fetchTasks()));

		FileUtil.setCurrentDate(ctx, new Date(System.currentTimeMillis() + 9 * DAY));
		waps = new WapsTask(ctx);
		assertEquals(Arrays.asList("waps_com.cur"), ids(start(waps)));
		assertTrue(waps.fetchTasks().isEmpty());
	}

	@Test
	public void savedAdsReadBackOncePerPackage() throws Exception {
		File dir = new File(ctx.getFilesDir(), "ads");
		AdItem item = new AdItem();
		item.setPackageName("com.a");
		item.setName("A");
		item.getImageUrls().add("http://x/a.png");
		BaseTask.saveTask(dir, item);
		FileUtil.writeFile(item.toJson().toString(), new File(dir, "copy.json"), false);
		FileUtil.writeFile("{", new File(dir, "broken.json"), false);
		FileUtil.writeFile(item.toJson().put("package", "com.nodot").toString(), new File(dir, "nodot"), false);

		List ads = new WapsTask(ctx).loadTasks(dir);
		assertEquals(1, ads.size());
		AdItem read = (AdItem) ads.get(0);
		assertEquals("A", read.getTitle());
		assertEquals(Arrays.asList("http://x/a.png"), read.getImageUrls());
	}

	@Test
	public void iconCacheKeepsFirstRecordElseRendersInstalledIcon() {
		IconCache cache = IconCache.getInstance(ctx);
		cache.saveIcon(task("com.i", "i1", new WapsTask(ctx), "/icons/i.png"));
		cache.saveIcon(task("com.i", "i1", new WapsTask(ctx), "/icons/other.png"));
		assertEquals("/icons/i.png", cache.getIconPath("com.i"));
		cache.saveIcon(task("com.j", "apk_7", new ApkTask(ctx), "/icons/j.png"));
		assertEquals("/icons/j.png", cache.getIconPath("apk_7"));
		assertNull(cache.getIconPath("com.j"));

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.k";
		shadowOf(ctx.getPackageManager()).installPackage(installed);
		shadowOf(ctx.getPackageManager()).setApplicationIcon("com.k",
				new BitmapDrawable(ctx.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		String rendered = cache.getIconPath("com.k");
		assertTrue(new File(rendered).length() > 0);
		assertEquals(rendered, cache.getIconPath("com.k"));
	}

	private static JSONObject step(String step, long duration) throws Exception {
		return new JSONObject().put("step", step).put("type", "20").put("duration", duration);
	}

	private static AdInfo ad(String id, String pkg) {
		return new AdInfo(id, "App " + id, pkg, "<b>About " + id + "</b>", "http://127.0.0.1/" + pkg + ".apk", "3.5",
				"1.0", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "http://127.0.0.1/" + id + ".png");
	}

	private static Task task(String pkg, String id, BaseTask platform, String icon) {
		Task task = new Task();
		task.setPackageName(pkg);
		task.setId(id);
		task.setPlatform(platform);
		task.setIconPath(icon);
		return task;
	}

	private static TaskInfo info(Task task, int i) {
		return (TaskInfo) task.getTaskInfos().get(i);
	}

	private static void assertSteps(Task task, String... steps) {
		List<String> actual = new ArrayList<>();
		for (Object o : task.getTaskInfos()) {
			TaskInfo info = (TaskInfo) o;
			actual.add(info.getStep() + ":" + info.getType() + ":" + (info.isDone() ? "done" : "open"));
		}
		assertEquals(Arrays.asList(steps), actual);
	}

	private static List<String> ids(List tasks) {
		List<String> ids = new ArrayList<>();
		for (Object task : tasks)
			ids.add(((Task) task).getId());
		java.util.Collections.sort(ids);
		return ids;
	}

	private void login() throws Exception {
		JSONObject user = (JSONObject) post("login", new JSONObject().put("platform", "qq").put("open_id", "o" + System.nanoTime()));
		AccountManager.getInstance(ctx).saveUser(user);
		userId = user.getString("user_id");
	}

	private void reward(String pkg, String type, String step, String platform) throws Exception {
		post("points", new JSONObject().put("user_id", userId).put("task_id", "waps_" + pkg).put("package", pkg)
				.put("type", type).put("step", step).put("points", "1").put("platform", platform));
	}

	private Object post(String path, JSONObject params) {
		Object[] answer = new Object[1];
		ServerRequest.post(ctx, path, params, new Answer(answer));
		return await(answer);
	}

	/** WapsTask.start as TaskManager calls it; the answered list. */
	private List start(WapsTask waps) {
		assertTrue(waps.isInstalled());
		Object[] answer = new Object[1];
		waps.start(ctx, new Answer(answer));
		return (List) await(answer);
	}

	private static Object await(Object[] answer) {
		for (int i = 0; i < 500 && answer[0] == null; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("no answer", answer[0]);
		assertFalse("failed: " + answer[0], answer[0] instanceof String);
		return answer[0];
	}

	private static final class Answer implements Callback {
		private final Object[] answer;

		Answer(Object[] answer) {
			this.answer = answer;
		}

		@Override
		public void onFailure(int code, String message) {
			answer[0] = code + " " + message;
		}

		@Override
		public void onSuccess(Object result) {
			answer[0] = result;
		}
	}
}

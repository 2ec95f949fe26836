/*
 * Runs WapsTask as TaskManager does. AppConnect.handAds chooses the ads it loads, and rewards
 * posted through MoneyManager become the user's records on the test server. start answers one Task
 * per ad, with id waps_ plus the package. Its steps come from the server template for that
 * package, and their done state comes from the records. When the records fail to load, done state
 * comes from whether the package is installed instead. fetchTasks answers saved ads whose step 1
 * is done. Further tests cover how long a saved ad is kept, reading back a folder of saved ads,
 * and IconCache.
 */
package com.lf.mm.control.task.tool;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.money.*;
import com.lf.mm.control.task.model.*;
import com.lfwx.tools.*;
import com.renrerel.jianzhi.TestSupport.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The Waps task source as TaskManager runs it, against the Waps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WapsTaskTest {
	/**
	 * One day in milliseconds, for moving FileUtil's current date forward.
	 */
	private static final long DAY = 86400000L;
	private final Context ctx = RuntimeEnvironment.getApplication();
	@Rule
	public final Server server = new Server();

	@Test
	public void loadsWapsTasksFromAdsTemplatesAndRecords() throws Exception {
		// Server template for com.b with steps 1, 2 and 4, all of type 20. Step 4 carries a
		// description, a note, max_count 2 and interval 3. The checks below still expect step 1 to
		// come out as type 10, while keeping the template's duration and description.
		server.app.addTask(new JSONObject("{id:t,package:com.b,type:103,infos:[{step:'1',type:'20',duration:5000,description:d1},"
				+ "{step:'2',type:'20',duration:7000},{step:'4',type:'20',duration:9000,description:d4,note:n4,max_count:2,interval:3}]}"));
		logIn(ctx);
		var waps = new WapsTask(ctx);
		// Records: com.a has steps 1 and 2 rewarded, and com.b has step 1. com.c's reward is filed
		// under the platform "other", so it must not count as done here.
		reward("com.a", "10", "1", waps);
		reward("com.a", "20", "2", waps);
		reward("com.b", "10", "1", waps);
		reward("com.c", "10", "1", "other");
		// Ads 1, 2 and 3 give the three tasks in that order.
		AppConnect.handAds(List.of(ad("1", "com.a"), ad("2", "com.b"), ad("3", "com.c")));
		var tasks = start(waps);

		assertEquals(3, tasks.size());
		var a = (Task) tasks.get(0);
		assertEquals("waps_com.a", a.getId());
		// com.a has no server template, so it gets steps 1:10, 2:20 and 3:20. The two recorded
		// steps are done and step 3 is still open.
		assertSteps(a, "1:10:done", "2:20:done", "3:20:open");
		// The done day is today in yyyy/MM/dd form, whereas the server stores record dates as
		// yyyy-MM-dd HH:mm:ss.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), taskInfo(a, 0).getDoneDay());
		assertEquals(14.0, a.getPoints(), 0.001);
		var b = (Task) tasks.get(1);
		// The steps follow the template's numbers 1, 2 and 4, with no step 3 filled in.
		assertSteps(b, "1:10:done", "2:20:open", "4:20:open");
		assertEquals(5000, taskInfo(b, 0).getDuration());
		assertEquals(9000, taskInfo(b, 2).getDuration());
		assertEquals("d1", taskInfo(b, 0).getDescription());
		var four = taskInfo(b, 2);
		assertEquals("d4 n4 2 3", four.getDescription() + " " + four.getNote() + " " + four.getMaxCount() + " " + four.getInterval());
		// com.c's only record is under another platform, so all three of its steps stay open.
		assertSteps((Task) tasks.get(2), "1:10:open", "2:20:open", "3:20:open");
		// getTasks answers the very list that start delivered.
		assertSame(tasks, waps.getTasks());
		var storage = FileUtil.getStorageDir(ctx);
		// start saves each ad: ad 1 in a file named by its ad id, and com.c's source JSON under
		// waps/src, named by package.
		assertTrue(new File(storage, "waps/1").length() > 0);
		assertTrue(new File(storage, "waps/src/com.c.json").exists());

		// fetchTasks: saved ads with step 1 done, still on the server's template
		var fetched = waps.fetchTasks();
		// com.c is left out because its step 1 is not done. ids sorts, so order is not checked
		// here.
		assertEquals(List.of("waps_com.a", "waps_com.b"), ids(fetched));
		for (Task task : (List<Task>) fetched)
			if (task.getId().equals("waps_com.b"))
				assertSteps(task, "1:10:done", "2:20:open", "4:20:open");
	}

	@Test
	public void recordsFailedGiveOneStepTasksDoneWhenInstalled() throws Exception {
		// The server refuses records for a user id it does not know (code 2), so the records fail
		// to load.
		AccountManager.getInstance(ctx).saveUser(new JSONObject().put("user_id", "unknown"));
		install("com.a");
		AppConnect.handAds(List.of(ad("1", "com.a"), ad("2", "com.b")));
		var waps = new WapsTask(ctx);
		var tasks = start(waps);

		// With the records failed, each task has only step 1 of type 10, done only if the package
		// is installed: com.a is, com.b is not.
		assertTrue(waps.loadFailed);
		assertEquals(2, tasks.size());
		assertSteps((Task) tasks.get(0), "1:10:done");
		assertSteps((Task) tasks.get(1), "1:10:open");
		// After a failed load, fetchTasks answers nothing, even for the installed package.
		assertTrue(waps.fetchTasks().isEmpty());
	}

	@Test
	public void savedAdNoLongerOfferedStaysAtMostSevenDays() throws Exception {
		logIn(ctx);
		// Step 1 of com.old is rewarded. A first start with both ads offered saves com.old's ad,
		// and the next handAds no longer offers it.
		reward("com.old", "10", "1", new WapsTask(ctx));
		AppConnect.handAds(List.of(ad("1", "com.old"), ad("2", "com.cur")));
		start(new WapsTask(ctx));
		AppConnect.handAds(List.of(ad("2", "com.cur")));

		// Three days on, the ad that is no longer offered still comes back from start. Because its
		// step 1 is done, it also comes back from fetchTasks.
		FileUtil.setCurrentDate(ctx, new Date(System.currentTimeMillis() + 3 * DAY));
		var waps = new WapsTask(ctx);
		assertEquals(List.of("waps_com.cur", "waps_com.old"), ids(start(waps)));
		assertEquals(List.of("waps_com.old"), ids(waps.fetchTasks()));

		// Nine days on, past seven, it is gone from both lists.
		FileUtil.setCurrentDate(ctx, new Date(System.currentTimeMillis() + 9 * DAY));
		waps = new WapsTask(ctx);
		assertEquals(List.of("waps_com.cur"), ids(start(waps)));
		assertTrue(waps.fetchTasks().isEmpty());
	}

	@Test
	public void savedAdsReadBackOncePerPackage() throws Exception {
		var dir = new File(ctx.getFilesDir(), "ads");
		var item = new AdItem();
		item.setPackageName("com.a");
		item.setName("A");
		item.getImageUrls().add("http://x/a.png");
		BaseTask.saveTask(dir, item);
		FileUtil.writeFile(item.toJson().toString(), new File(dir, "copy.json"), false);
		FileUtil.writeFile("{", new File(dir, "broken.json"), false);
		// Four files now hold the same ad: the saved one, a copy as copy.json, the unparsable
		// broken.json, and the ad under package com.nodot in a file with no extension.
		FileUtil.writeFile(item.toJson().put("package", "com.nodot").toString(), new File(dir, "nodot"), false);

		// From these files loadTasks reads back exactly one AdItem, with setName's value as its
		// title and its image url list intact.
		var ads = new WapsTask(ctx).loadTasks(dir);
		assertEquals(1, ads.size());
		var read = (AdItem) ads.get(0);
		assertEquals("A", read.getTitle());
		assertEquals(List.of("http://x/a.png"), read.getImageUrls());
	}

	@Test
	public void iconCacheKeepsFirstRecordElseRendersInstalledIcon() {
		var cache = IconCache.getInstance(ctx);
		cache.saveIcon(task("com.i", "i1", new WapsTask(ctx), "/icons/i.png"));
		cache.saveIcon(task("com.i", "i1", new WapsTask(ctx), "/icons/other.png"));
		assertEquals("/icons/i.png", cache.getIconPath("com.i"));
		cache.saveIcon(task("com.j", "apk_7", new ApkTask(ctx), "/icons/j.png"));
		assertEquals("/icons/j.png", cache.getIconPath("apk_7"));
		// com.j was saved under its ApkTask id and is not installed, so its package answers null.
		assertNull(cache.getIconPath("com.j"));

		install("com.k");
		shadowOf(ctx.getPackageManager()).setApplicationIcon("com.k",
				new BitmapDrawable(ctx.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		var rendered = cache.getIconPath("com.k");
		assertTrue(new File(rendered).length() > 0);
		assertEquals(rendered, cache.getIconPath("com.k"));
	}

	/**
	 * Registers the package with Robolectric's package manager as installed.
	 */
	private void install(String pkg) {
		var installed = new PackageInfo();
		installed.packageName = pkg;
		shadowOf(ctx.getPackageManager()).installPackage(installed);
	}

	/**
	 * An ad with the given id and package, with download and image urls on loopback. The other
	 * arguments fill the name, an HTML description, file size 3.5, version 1.0 and a 4x4 icon.
	 */
	private static AdInfo ad(String id, String pkg) {
		return new AdInfo(id, "App " + id, pkg, "<b>About " + id + "</b>", "http://127.0.0.1/" + pkg + ".apk", "3.5",
				"1.0", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "http://127.0.0.1/" + id + ".png");
	}

	private static Task task(String pkg, String id, BaseTask platform, String icon) {
		var task = new Task();
		task.setPackageName(pkg);
		task.setId(id);
		task.setPlatform(platform);
		task.setIconPath(icon);
		return task;
	}

	private static void assertSteps(Task task, String... steps) {
		// Steps are compared in order as step:type:state strings; a done step 1 of type 10 reads
		// "1:10:done".
		assertEquals(List.of(steps), ((List<TaskInfo>) task.getTaskInfos()).stream()
				.map(info -> info.getStep() + ":" + info.getType() + ":" + (info.isDone() ? "done" : "open")).toList());
	}

	private static List<String> ids(List<Task> tasks) {
		// Sorted ids, so the checks ignore list order.
		return tasks.stream().map(Task::getId).sorted().toList();
	}

	/** A step rewarded as the app rewards it: through MoneyManager, named by its task's platform. */
	private void reward(String pkg, String type, String step, Object platform) throws Exception {
		// waps_ plus the package matches the ids WapsTask gives its tasks. The platform is a
		// WapsTask, or a plain string for a record filed under another source.
		var task = new Task();
		task.setId("waps_" + pkg);
		task.setPlatform(platform);
		var info = new TaskInfo();
		info.setTask(task);
		info.setPackageName(pkg);
		info.setType(type);
		info.setStep(step);
		info.setPoints("1");
		var answer = new Answer();
		MoneyManager.getInstance(ctx).addReward(info, answer);
		// result() fails the test if the server refuses the reward.
		answer.result();
	}

	/** WapsTask.start as TaskManager calls it; the answered list. */
	private List start(WapsTask waps) {
		// Asserts isInstalled before start, as TaskManager calls start only then.
		assertTrue(waps.isInstalled());
		var answer = new Answer();
		waps.start(ctx, answer);
		return (List) answer.result();
	}
}

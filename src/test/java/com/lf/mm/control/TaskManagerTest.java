package com.lf.mm.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.server.AppServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** TaskManager takes the server's tasks and hands out the next one to do. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer(18808);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static JSONObject task(String id, String pkg) throws Exception {
		return new JSONObject("{\"id\":\"" + id + "\",\"package\":\"" + pkg + "\",\"type\":0,\"platform\":\"\","
				+ "\"infos\":[{\"id\":\"1\",\"type\":\"10\",\"points\":\"1\",\"step\":\"1\"}]}");
	}

	private static Task awaitNextTask(TaskManager manager, String id) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			Task next = manager.getNextTask();
			if (next != null && next.getId().equals(id))
				return next;
		}
		return manager.getNextTask();
	}

	@Test
	public void loadTasksAnswersTheFirstTaskNotYetRewarded() throws Exception {
		server.addTask(task("a", "com.example.load.a"));
		server.addTask(task("b", "com.example.load.b"));
		// the user logs in and is rewarded for task a's step: the server's records mark it done
		JSONObject user = post("login", new JSONObject().put("platform", "qq").put("open_id", "o1"));
		AccountManager.getInstance(context).saveUser(user);
		post("reward", new JSONObject().put("user_id", user.getString("user_id")).put("task_id", "a")
				.put("package", "com.example.load.a").put("type", "10").put("step", "1").put("points", "1"));
		TaskManager manager = TaskManager.getInstance(context);
		manager.loadTasks(null);
		Task next = awaitNextTask(manager, "b");
		assertEquals("b", next.getId());
	}

	@Test
	public void setFinishedTaskTellsTheHandlerAndMovesOn() throws Exception {
		server.addTask(task("c", "com.example.finish.c"));
		server.addTask(task("d", "com.example.finish.d"));
		TaskManager manager = TaskManager.getInstance(context);
		manager.loadTasks(null);
		Task c = awaitNextTask(manager, "c");
		final List<Integer> messages = new ArrayList<>();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		});
		manager.setFinishedTask((TaskInfo) c.getTaskInfos().get(0));
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.size());
		assertEquals(111, (int) messages.get(0));
		assertSame(c, manager.getFinishedTask());
		assertTrue(((TaskInfo) c.getTaskInfos().get(0)).isDone());
		assertEquals("d", manager.getNextTask().getId());
	}

	private static JSONObject post(String path, JSONObject params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18808/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(params.toString().getBytes("UTF-8"));
		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(in.next()).getJSONObject("data");
	}
}

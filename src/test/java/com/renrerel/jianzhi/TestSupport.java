package com.renrerel.jianzhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.view.View;

import com.fentalix.tool.R;
import com.garnetec.control.task.TaskListener;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.request.ServerRequest;
import com.lf.mm.control.task.model.*;
import com.lf.mm.server.AppServer;

import java.io.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share. */
public final class TestSupport {
	/** The loopback AppServer of the app's server_url, running during each test. */
	public static final class Server extends ExternalResource {
		public AppServer app;

		protected void before() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			app = new AppServer(android.net.Uri.parse(context.getString(R.string(context, "server_url"))).getPort());
			app.start();
		}

		protected void after() {
			app.stop();
		}
	}

	/** Runs the main looper every 10 ms until done holds, for at most 5 s. */
	public static boolean waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper();
		}
		return done.getAsBoolean();
	}

	public static void await(BooleanSupplier done) {
		assertTrue(waitFor(done));
	}

	public static Task awaitNextTask(TaskManager manager, String id) {
		await(() -> manager.getNextTask() != null && manager.getNextTask().getId().equals(id));
		return manager.getNextTask();
	}

	public static TaskInfo taskInfo(Task task, int index) {
		return (TaskInfo) task.getTaskInfos().get(index);
	}

	/** The data of the server's answer; fails on a refusal. */
	public static Object post(Context context, String path, JSONObject params) {
		var answer = new Answer();
		ServerRequest.post(context, path, params, answer);
		return answer.result();
	}

	/** Logs a new user in through the server and saves it; answers its id. */
	public static String logIn(Context context) throws Exception {
		var user = (JSONObject) post(context, "login",
				new JSONObject().put("platform", "qq").put("open_id", "o" + System.nanoTime()));
		AccountManager.getInstance(context).saveUser(user);
		return user.getString("user_id");
	}

	/** Sets a static field, such as a singleton, back to null. */
	public static void reset(Class<?> type, String field) throws ReflectiveOperationException {
		var f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	public static View find(Activity activity, String idName) {
		return activity.findViewById(R.id(activity, idName));
	}

	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next started activity's class name, or null. */
	public static String nextStarted() {
		var next = nextIntent();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The url of a small PNG file. */
	public static String png() throws Exception {
		var png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "item.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png.toURI().toString();
	}

	/** Records whichever callback answers; success is null until then. */
	public static final class Answer implements com.lf.mm.control.callback.Callback, com.lf.mm.control.core.Callback,
			TaskListener {
		public volatile Boolean success;
		public int code;
		public String message;
		public Object result;

		public Answer await() {
			TestSupport.await(() -> success != null);
			return this;
		}

		/** Waits for a success and answers its result. */
		public Object result() {
			await();
			assertTrue("failed: " + code + " " + message, success);
			return result;
		}

		public void onFailure(int code, String message) {
			this.code = code;
			this.message = message;
			success = false;
		}

		public void onSuccess(Object result) {
			this.result = result;
			success = true;
		}

		public void onFailed(int code, String message) {
			onFailure(code, message);
		}

		public void onTaskFailed(TaskInfo task, String message) {
			onFailure(0, message);
		}

		public void onTaskSuccess(TaskInfo task) {
			onSuccess(task);
		}
	}
}

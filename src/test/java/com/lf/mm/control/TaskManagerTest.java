/*
 * Drives TaskManager against the test server. Tasks are added on the server and loadTasks fetches
 * them. The tests poll getNextTask until the expected id comes up. One test checks that a task
 * whose step the server already records as rewarded is passed over. The other checks that
 * setFinishedTask posts message 111 to the handler, keeps the finished task, marks its step done
 * and moves the next task on.
 */
package com.lf.mm.control;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.*;

import com.lf.mm.control.task.model.*;
import com.renrerel.jianzhi.TestSupport.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** TaskManager takes the server's tasks and hands out the next one to do. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final Server server = new Server();

	/**
	 * Adds a server task with one step of type 10 worth 1 point; the id also names the package, so
	 * addTask("a") gives package com.example.a.
	 */
	private void addTask(String id) throws Exception {
		server.app.addTask(new JSONObject("{id:" + id + ",package:com.example." + id + ",type:0,platform:'',"
				+ "infos:[{id:'1',type:'10',points:'1',step:'1'}]}"));
	}

	@Test
	public void loadTasksAnswersTheFirstTaskNotYetRewarded() throws Exception {
		addTask("a");
		addTask("b");
		// a's step is rewarded, so the server's records mark it done
		post(context, "reward", new JSONObject("{task_id:a,package:com.example.a,type:'10',step:'1',points:'1'}")
				.put("user_id", logIn(context)));
		var manager = TaskManager.getInstance(context);
		// No callback is given, so the result is seen only by polling getNextTask.
		manager.loadTasks(null);
		assertEquals("b", awaitNextTask(manager, "b").getId());
	}

	@Test
	public void setFinishedTaskTellsTheHandlerAndMovesOn() throws Exception {
		addTask("c");
		addTask("d");
		var manager = TaskManager.getInstance(context);
		manager.loadTasks(null);
		var c = awaitNextTask(manager, "c");
		List<Integer> messages = new ArrayList<>();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		});
		manager.setFinishedTask(taskInfo(c, 0));
		// The handler runs on the main looper, so the message arrives only once that looper is
		// idled; before this the list is still empty.
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.size());
		assertEquals(111, (int) messages.get(0));
		assertSame(c, manager.getFinishedTask());
		// A fresh lookup of step 0 shows the done flag was set on the task's own TaskInfo, not on
		// a copy.
		assertTrue(taskInfo(c, 0).isDone());
		assertEquals("d", manager.getNextTask().getId());
	}
}

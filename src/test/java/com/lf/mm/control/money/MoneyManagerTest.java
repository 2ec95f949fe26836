/*
 * Checks MoneyManager's reward and points calls against the test server, with a new user logged in
 * before each test. A first reward of a 1.5-point step shows up in three places: the answered
 * balance, MoneyManager's money info and the server's balance. Rewarding the same step again is
 * answered with a positive failure code, and the balance stays at 1.5. With the server stopped,
 * addPoints fails with code -1.
 */
package com.lf.mm.control.money;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.lf.mm.control.task.model.*;
import com.renrerel.jianzhi.TestSupport.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Rewards go through MoneyManager to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final Server server = new Server();
	private String userId;

	@Before
	public void setUp() throws Exception {
		userId = logIn(context);
	}

	/**
	 * One step of type 10 worth 1.5 points, on task t1 for com.example.a. Each call builds a new
	 * Task, so the duplicate test sends equal steps rather than one object.
	 */
	private static TaskInfo step() throws Exception {
		return taskInfo(Task.fromJson(new JSONObject(
				"{id:t1,package:com.example.a,platform:'',infos:[{id:i1,type:'10',points:'1.5',step:'1'}]}")), 0);
	}

	@Test
	public void rewardAddsTheStepsPointsToTheBalance() throws Exception {
		var reward = new Answer();
		MoneyManager.getInstance(context).addReward(step(), reward);
		assertEquals(1.5, ((JSONObject) reward.result()).getDouble("balance"), 0.001);
		// By the time the callback answers, MoneyManager already holds the new balance.
		assertEquals(1.5, MoneyManager.getInstance(context).getMoneyInfo().getBalance(), 0.001);
		assertEquals(1.5, server.app.getBalance(userId), 0.001);
	}

	@Test
	public void secondRewardOfTheSameStepIsRefused() throws Exception {
		var first = new Answer();
		MoneyManager.getInstance(context).addReward(step(), first);
		first.await();
		var second = new Answer();
		MoneyManager.getInstance(context).addReward(step(), second);
		assertTrue(second.await().code > 0);
		assertEquals(1.5, server.app.getBalance(userId), 0.001);
	}

	@Test
	public void unreachableServerReachesOnFailure() throws Exception {
		// The request then cannot connect. The server is started again at the end, as the rule's
		// after() stops it once more.
		server.app.stop();
		var points = new Answer();
		MoneyManager.getInstance(context).addPoints(step(), "2", false, "waps", points);
		assertEquals(-1, points.await().code);
		server.app.start();
	}
}

package com.lf.mm.control.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentalix.tool.qq.login.QQUserInfo;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.account.login.ThirdLoginRequest;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.server.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Rewards go through MoneyManager to the app's server (stubs/ AppServer on loopback). */
@RunWith(RobolectricTestRunner.class)
public class MoneyManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private AppServer server;
	private String userId;

	@Before
	public void logIn() throws Exception {
		server = new AppServer(18808);
		server.start();
		QQUserInfo qq = new QQUserInfo();
		qq.setOpenId("qq-open-1");
		Answer login = new Answer();
		ThirdLoginRequest.getInstance(context).login(qq, login);
		login.await();
		AccountManager.getInstance(context).saveUser((JSONObject) login.result);
		userId = AccountManager.getInstance(context).getUser().getUserId();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static TaskInfo step() throws Exception {
		Task task = Task.fromJson(new JSONObject("{\"id\":\"t1\",\"package\":\"com.example.a\",\"platform\":\"\","
				+ "\"infos\":[{\"id\":\"i1\",\"type\":\"10\",\"points\":\"1.5\",\"step\":\"1\"}]}"));
		return (TaskInfo) task.getTaskInfos().get(0);
	}

	@Test
	public void rewardAddsTheStepsPointsToTheBalance() throws Exception {
		Answer reward = new Answer();
		MoneyManager.getInstance(context).addReward(step(), reward);
		reward.await();
		assertEquals(1.5, ((JSONObject) reward.result).getDouble("balance"), 0.001);
		assertEquals(1.5, MoneyManager.getInstance(context).getMoneyInfo().getBalance(), 0.001);
		assertEquals(1.5, server.getBalance(userId), 0.001);
	}

	@Test
	public void secondRewardOfTheSameStepIsRefused() throws Exception {
		Answer first = new Answer();
		MoneyManager.getInstance(context).addReward(step(), first);
		first.await();
		Answer second = new Answer();
		MoneyManager.getInstance(context).addReward(step(), second);
		second.await();
		assertTrue(second.code > 0);
		assertEquals(1.5, server.getBalance(userId), 0.001);
	}

	@Test
	public void unreachableServerReachesOnFailure() throws Exception {
		server.stop();
		Answer points = new Answer();
		MoneyManager.getInstance(context).addPoints(step(), "2", false, "waps", points);
		points.await();
		assertEquals(-1, points.code);
		server.start();
	}

	/** Records whichever callback answers. */
	static final class Answer implements com.lf.mm.control.callback.Callback, com.lf.mm.control.core.Callback,
			com.lf.mm.control.request.Callback {
		boolean done;
		int code;
		Object result;

		void await() throws InterruptedException {
			for (int i = 0; i < 500 && !done; i++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			assertTrue("no answer", done);
		}

		@Override
		public void onFailed(int errorCode, String errorMessage) {
			onFailure(errorCode, errorMessage);
		}

		@Override
		public void onFailure(int c, String message) {
			code = c;
			done = true;
		}

		@Override
		public void onError(int errorCode, String message) {
			onFailure(errorCode, message);
		}

		@Override
		public void onSuccess(Object r) {
			result = r;
			done = true;
		}

		@Override
		public void onLoginSuccess(Object obj) {
			onSuccess(obj);
		}
	}
}

/*
 * Sends reward and points requests built from a step's task id, package, type, step, points, first
 * flag and platform, on top of AccountManager's user params. Every successful answer, and a
 * balance reload, goes through BalanceCallback. BalanceCallback stores the answered "balance" in
 * the single shared MoneyInfo before the caller hears of it.
 */
package com.lf.mm.control.money;

import android.content.Context;

import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.core.Callback;
import com.lf.mm.control.money.bean.MoneyInfo;
import com.lf.mm.control.request.ServerRequest;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.tool.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to reward a finished step (reward) or to add a task source's points (points);
 * the balance it answers is kept in MoneyInfo.
 */
public final class MoneyManager {
	private static MoneyManager instance;
	private final Context context;
	/**
	 * The one balance object; AccountManager and UserDataCache also write to it.
	 */
	private final MoneyInfo moneyInfo = new MoneyInfo();

	private MoneyManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MoneyManager getInstance(Context context) {
		if (instance == null)
			instance = new MoneyManager(context);
		return instance;
	}

	public MoneyInfo getMoneyInfo() {
		return moneyInfo;
	}

	public void addReward(TaskInfo info, final com.lf.mm.control.callback.Callback callback) {
		// first is true only for type "10"; the platform is the task's platform name.
		post("reward", info, info.getPoints(), "10".equals(info.getType()), info.getTask().getPlatformName(),
				new Callback() {
					@Override
					public void onFailure(int code, String message) {
						callback.onFailed(code, message);
					}

					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}
				});
	}

	public void addPoints(TaskInfo info, String points, boolean first, Object platform, Callback callback) {
		// A BaseTask gives its name; anything else uses String.valueOf, so null becomes "null".
		String name = platform instanceof BaseTask ? ((BaseTask) platform).getName() : String.valueOf(platform);
		post("points", info, points, first, name, callback);
	}

	/** Reloads the balance from the server. */
	public void loadMoney() {
		// Null callback: the answer only updates the balance.
		ServerRequest.post(context, "money", AccountManager.getInstance(context).userParams(), new BalanceCallback(null));
	}

	private void post(String path, TaskInfo info, String points, boolean first, String platform, Callback cb) {
		JSONObject params = AccountManager.getInstance(context).userParams();
		try {
			// Uses the task's id, or the step's own id when the step has no task.
			params.put("task_id", info.getTask() == null ? info.getId() : info.getTask().getId());
			params.put("package", info.getPackageName()).put("type", info.getType()).put("step", info.getStep());
			params.put("points", points).put("first", first).put("platform", platform);
		} catch (JSONException e) {
		}
		ServerRequest.post(context, path, params, new BalanceCallback(cb));
	}

	/** Keeps the answered balance, then hands the answer on. */
	private final class BalanceCallback implements Callback {
		private final Callback callback;

		BalanceCallback(Callback callback) {
			this.callback = callback;
		}

		@Override
		public void onFailure(int code, String message) {
			// Callers may pass no callback, as loadMoney does.
			if (callback != null)
				callback.onFailure(code, message);
		}

		@Override
		public void onSuccess(Object result) {
			// A missing "balance" keeps the old value, so a successful answer can leave it
			// unchanged.
			moneyInfo.setBalance(((JSONObject) result).optDouble("balance", moneyInfo.getBalance()));
			if (callback != null)
				callback.onSuccess(result);
		}
	}
}

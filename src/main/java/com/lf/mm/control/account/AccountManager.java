/*
 * Loads the saved user from the "account" preferences once, in the singleton's constructor, and
 * replaces it on saveUser, which also seeds MoneyManager's balance from the same JSON. userParams
 * builds the base parameters that MoneyManager's requests start from.
 */
package com.lf.mm.control.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lf.mm.control.money.MoneyManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the logged-in user (the server's login answer) in SharedPreferences. */
public final class AccountManager {
	private static AccountManager instance;
	private final Context context;
	private final SharedPreferences prefs;
	private User user;

	private AccountManager(Context context) {
		this.context = context.getApplicationContext();
		prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		JSONObject json;
		try {
			// With nothing saved the user is built from "{}", so it has a null id.
			json = new JSONObject(prefs.getString("user", "{}"));
		} catch (JSONException e) {
			// A stored string that is not valid JSON also gives an empty user.
			json = new JSONObject();
		}
		user = new User(json);
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null)
			instance = new AccountManager(context);
		return instance;
	}

	public User getUser() {
		return user;
	}

	/** The request parameters naming the logged-in user: user_id. */
	public JSONObject userParams() {
		JSONObject params = new JSONObject();
		try {
			// With a null id, org.json removes the key, so the params stay empty.
			params.put("user_id", user.getUserId());
		} catch (JSONException e) {
		}
		return params;
	}

	public void saveUser(JSONObject json) {
		// commit writes at once, before the user and balance change in memory.
		prefs.edit().putString("user", json.toString()).commit();
		user = new User(json);
		// Balance from the login answer, or 0 when the answer has none.
		MoneyManager.getInstance(context).getMoneyInfo().setBalance(json.optDouble("balance", 0));
	}
}

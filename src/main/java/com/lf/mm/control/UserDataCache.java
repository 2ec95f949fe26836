package com.lf.mm.control;

import android.content.Context;

import com.lf.mm.control.money.MoneyManager;

/** The data held for the logged-in user: clear() drops it and reloads the balance. */
public final class UserDataCache {
	private static UserDataCache instance;
	private final Context context;

	private UserDataCache(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UserDataCache getInstance(Context context) {
		if (instance == null)
			instance = new UserDataCache(context);
		return instance;
	}

	public void clear() {
		MoneyManager.getInstance(context).getMoneyInfo().setBalance(0);
		MoneyManager.getInstance(context).loadMoney();
	}
}

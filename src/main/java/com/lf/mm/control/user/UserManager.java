/*
 * Hands out the user held by AccountManager, asking it again on each call, so nothing is cached
 * here. One shared instance keeps the application context.
 */
package com.lf.mm.control.user;

import android.content.Context;

import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.account.User;

/** The user as AccountManager keeps it. */
public final class UserManager {
	private static UserManager instance;
	private final Context context;

	private UserManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UserManager getInstance(Context context) {
		if (instance == null)
			instance = new UserManager(context);
		return instance;
	}

	public User getUser() {
		return AccountManager.getInstance(context).getUser();
	}
}

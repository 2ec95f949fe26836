package com.lf.mm.control.account;

import org.json.JSONObject;

/** The logged-in user as the server answered the login; an empty user has no id. */
public final class User {
	private final String userId;
	private final String phone;
	private final String inviteCode;

	User(JSONObject json) {
		userId = json.optString("user_id", null);
		phone = json.optString("phone");
		inviteCode = json.optString("invite_code");
	}

	public String getUserId() {
		return userId;
	}

	public String getPhone() {
		return phone;
	}

	public String getInviteCode() {
		return inviteCode;
	}
}

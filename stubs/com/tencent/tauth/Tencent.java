// Stand-in for the QQ Connect SDK sign-in service: it signs in the account a test hands it
// (handAccount), and answers cancel when none is handed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static boolean handed;
	private static String handedOpenId;
	private static String handedProfile;
	private static UiError handedError;

	private final QQToken token = new QQToken();

	private Tencent() {
	}

	/**
	 * Test hook: the next sign-in is this account. A null open id gives the SDK's empty answer; a
	 * null profile makes the profile request answer cancel.
	 */
	public static void handAccount(String openId, String profileJson) {
		handed = true;
		handedOpenId = openId;
		handedProfile = profileJson;
		handedError = null;
	}

	/** Test hook: the profile request answers this error. */
	public static void handError(UiError error) {
		handedError = error;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (!handed) {
			listener.onCancel();
			return 0;
		}
		JSONObject answer = new JSONObject();
		if (handedOpenId != null) {
			try {
				answer.put("openid", handedOpenId);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		token.setOpenId(handedOpenId);
		listener.onComplete(answer);
		return 0;
	}

	public boolean isSessionValid() {
		return token.getOpenId() != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Answers a profile request for the token (called by the UserInfo stand-in). */
	public static void answerProfile(QQToken token, IUiListener listener) {
		if (handedError != null) {
			listener.onError(handedError);
		} else if (token.getOpenId() == null || handedProfile == null) {
			listener.onCancel();
		} else {
			try {
				listener.onComplete(new JSONObject(handedProfile));
			} catch (JSONException e) {
				listener.onError(new UiError(-4, "bad profile", e.getMessage()));
			}
		}
	}
}

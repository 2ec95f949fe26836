/*
 * Builds login parameters from a QQ or WeChat profile and POSTs them to the server's "login" path.
 * The core callback of ServerRequest is adapted to request.Callback: a failure becomes onError,
 * and a success becomes onLoginSuccess with the answer's data.
 */
package com.lf.mm.control.account.login;

import android.content.Context;

import com.fentalix.tool.qq.BaseModel;
import com.fentalix.tool.qq.login.QQUserInfo;
import com.fentalix.tool.wechat.WxUserInfo;
import com.lf.mm.control.request.Callback;
import com.lf.mm.control.request.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Logs in on the server with a QQ or WeChat profile; the answer is the user's JSON. */
public final class ThirdLoginRequest {
	private static ThirdLoginRequest instance;
	private final Context context;

	private ThirdLoginRequest(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ThirdLoginRequest getInstance(Context context) {
		if (instance == null)
			instance = new ThirdLoginRequest(context);
		return instance;
	}

	public void login(BaseModel info, final Callback callback) {
		JSONObject params;
		try {
			// Starts from the profile's string form read as JSON; if that is not JSON, the
			// callback gets onError(-1).
			params = new JSONObject(String.valueOf(info));
			// Any profile that is not a QQUserInfo is treated as WeChat.
			if (info instanceof QQUserInfo)
				params.put("platform", "qq").put("open_id", ((QQUserInfo) info).getOpenId());
			else
				params.put("platform", "weixin").put("open_id", ((WxUserInfo) info).getOpenId());
		} catch (JSONException e) {
			callback.onError(-1, e.getMessage());
			return;
		}
		// The answer arrives on the main looper, as ServerRequest posts it there.
		ServerRequest.post(context, "login", params, new com.lf.mm.control.core.Callback() {
			@Override
			public void onFailure(int code, String message) {
				callback.onError(code, message);
			}

			@Override
			public void onSuccess(Object result) {
				callback.onLoginSuccess(result);
			}
		});
	}
}

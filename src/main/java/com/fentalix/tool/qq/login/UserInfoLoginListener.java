/*
 * Login listener used by QQAuthManager. After a successful login it checks the Tencent session
 * and, if the session is valid, requests the profile through UserInfo. The reply goes through
 * QQLoginListener to the manager's current callback. Errors are logged and then forwarded by the
 * base class.
 */
package com.fentalix.tool.qq.login;

import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class UserInfoLoginListener extends BaseLoginListener
{
	private QQAuthManager manager;

	UserInfoLoginListener(QQAuthManager manager) {
		super(manager);
		this.manager = manager;
	}

	@Override
	protected final void onLoginSuccess(JSONObject response) {
		Log.i("ceshi", "登陆结束");
		super.onLoginSuccess(response);
		 // The session counts as valid only when the client exists, its session is valid and its
		 // token has an openId. Otherwise the profile is not requested and no callback is invoked.
		 boolean sessionValid = (QQAuthManager.tencent != null) && (QQAuthManager.tencent.isSessionValid()) && (QQAuthManager.tencent.getQQToken().getOpenId() != null);
		 if (QQAuthManager.tencent != null && !sessionValid) {
			 Log.d("qqceshi", "login and get openId first, please!");
		 }
		 if(sessionValid) {
			 // manager.callback is read at this moment, so it is the UserInfoSaver from the latest
			 // login.
			 new UserInfo(this.manager.context, QQAuthManager.tencent.getQQToken()).getUserInfo(new QQLoginListener(this.manager.context, "get_simple_userinfo", this.manager.callback));
		 }
	 }

	@Override
	public final void onError(UiError error) {
		Log.i("ceshi", "登陆出错："+error.errorMessage);
		super.onError(error);
	}
}

/*
 * Wraps the caller's LoginCallback. On success it saves the profile JSON to shared preferences
 * before forwarding. Errors and cancels pass straight through.
 */
package com.fentalix.tool.qq.login;

import android.content.SharedPreferences;
import android.util.Log;

final class UserInfoSaver implements LoginCallback
{
  private final LoginCallback callback;
  private QQAuthManager manager;

  UserInfoSaver(QQAuthManager manager, LoginCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }
  @Override
  public final void onError()
  {
    this.callback.onError();
  }
  @Override
  public final void onSuccess(QQUserInfo userInfo) {
		QQAuthManager manager = this.manager;
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences userPref = manager.context.getSharedPreferences("qq_user_info_file", 0);
		SharedPreferences.Editor editor = userPref.edit();
		editor.putString("qq_user_info", userInfo.toString());
		Log.i("user", "qq_user_info:"+userInfo.toString());
		// commit writes synchronously, so the profile is on disk before the caller's onSuccess
		// runs. If toString returned null, putString with null removes the key.
		editor.commit();
		this.callback.onSuccess(userInfo);
  }
  
  @Override
  public final void onCancel() {
      this.callback.onCancel();
  }
}

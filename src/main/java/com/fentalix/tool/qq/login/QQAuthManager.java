/*
 * Process-wide singleton that builds the Tencent client from the app's qqappid meta-data and
 * starts QQ logins. login wraps the caller's callback in UserInfoSaver and hands the shared
 * UserInfoLoginListener to Tencent. That listener sets loggedIn and, on success, fetches the
 * profile. The listeners read the static tencent field and the package-private loggedIn, context
 * and callback fields directly.
 */
package com.fentalix.tool.qq.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.tauth.Tencent;

public final class QQAuthManager
{
  static Tencent tencent;
  private BaseLoginListener loginListener = new UserInfoLoginListener(this);
  private static QQAuthManager instance;
  boolean loggedIn = false;
  Context context;
  LoginCallback callback;

  private QQAuthManager(Context context)
  {
     this.context = context;
     ApplicationInfo appInfo = null;
     String appId = null;
    try {
      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // The meta-data value is read as an int and turned into text, so a missing key gives "0". If
      // the package lookup throws, appId stays null and is still passed to createInstance.
      appId = String.valueOf(appInfo.metaData.getInt("qqappid"));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Log.d("qqceshi", "appId-->"+appId);
    tencent = Tencent.createInstance(appId, context.getApplicationContext());
  }

  public static QQAuthManager getInstance(Context context)
  {
    // The context from the first call is kept for the life of the process, and later calls ignore
    // their argument.
    if (QQAuthManager.instance == null) {
      QQAuthManager.instance = new QQAuthManager(context);
    }
    return QQAuthManager.instance;
  }

  public final String getOpenId()
  {
    // Null until a login response has set loggedIn.
    if (this.loggedIn) {
      return QQAuthManager.tencent.getQQToken().getOpenId();
    }
    return null;
  }

  public final void login(LoginCallback listener, Context context)
  {
    this.callback = listener;
    // The caller's listener is replaced by a UserInfoSaver, which stores the profile first and
    // then forwards every outcome. The context must be an Activity because of the cast.
    this.callback = new UserInfoSaver(this, listener);
    tencent.login((Activity) context, "all", this.loginListener);
  }

  public final void logout()
  {
     // Uses the same file name and key that UserInfoSaver writes. Only the stored JSON is cleared,
     // and loggedIn keeps its value.
     SharedPreferences preferences = this.context.getSharedPreferences("qq_user_info_file", 0);
     SharedPreferences.Editor editor = preferences.edit();
     editor.putString("qq_user_info", null);
     editor.commit();
  }
}

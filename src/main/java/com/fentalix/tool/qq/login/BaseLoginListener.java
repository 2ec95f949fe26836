/*
 * Handles the raw Tencent login result. A null or empty JSON response marks the shared manager as
 * logged out. Any other response marks it logged in and passes the JSON to onLoginSuccess.
 */
package com.fentalix.tool.qq.login;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Sets manager.loggedIn from the login response; subclasses react by overriding onLoginSuccess.
 * An error or a cancel goes straight to the latest login's callback.
 */
class BaseLoginListener implements IUiListener
{
  private QQAuthManager manager;

  BaseLoginListener(QQAuthManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onComplete(Object response) {

	  if (response == null)
	    {
	      Log.d("qqceshi", "登录失败");
	      this.manager.loggedIn = false;
	    }
	    else {
	      JSONObject jsonResponse = (JSONObject)response;
	      // An empty JSON object counts as a failed login, the same as a null response, and in
	      // both cases no callback is invoked.
	      if ((jsonResponse != null) && (jsonResponse.length() == 0))
	      {
	        Log.d("qqceshi", "登录失败");
	        this.manager.loggedIn = false;
	      }
	      else {
	        Log.d("qqceshi", "登录成功");
	        this.manager.loggedIn = true;
	        onLoginSuccess((JSONObject)response);
	      }
	    }
  }

  /**
   * Hook for subclasses; it runs only after loggedIn has been set to true.
   */
  protected void onLoginSuccess(JSONObject response)
  {
  }

  @Override
  public void onError(UiError error)
  {
    // manager.callback is the wrapper that QQAuthManager.login sets, so login must have run before
    // this listener fires.
    this.manager.callback.onError();
  }

  @Override
  public void onCancel()
  {
    this.manager.callback.onCancel();
  }
}

/*
 * Delivers user-info results to the LoginCallback on the looper of the thread that created the
 * handler. The what codes come from QQLoginListener: 0 carries the profile JSON, 1 carries a
 * UiError and 2 carries nothing. Any other code is dropped.
 */
package com.fentalix.tool.qq.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QQLoginHandler extends Handler
{
  private QQLoginListener listener;

  QQLoginHandler(QQLoginListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      break;
    case 0:
      JSONObject jsonObject = (JSONObject)msg.obj;
      QQUserInfo userInfo = new QQUserInfo();
      userInfo.parseJson(jsonObject);
      // Replaces the openId parsed from userid with the token's openId, which is null unless the
      // manager is logged in.
      userInfo.setOpenId(QQAuthManager.getInstance(this.listener.context).getOpenId());
      listener.callback.onSuccess(userInfo);
      Log.d("qqceshi", "成功");
      break;
    case 1:
      UiError uiError = (UiError)msg.obj;
      listener.callback.onError();
      Log.d("qqceshi", "错误:" + uiError.errorCode + "，原因：" + uiError.errorDetail + "，错误信息：" + uiError.errorMessage);

      break;
    case 2:
      listener.callback.onCancel();
      Log.d("qqceshi", "取消");
    }
  }
}

/*
 * Receives the Tencent user-info response and reposts each outcome as a Message to a
 * QQLoginHandler. This way the LoginCallback runs on the handler's thread rather than on the
 * thread that calls these methods.
 */
package com.fentalix.tool.qq.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QQLoginListener implements IUiListener
{
  Context context;
  LoginCallback callback;
  private Handler handler;

  public QQLoginListener(Context c, String scope, LoginCallback callback)
  {
     // The Handler binds to the looper of the constructing thread, so build this listener on a
     // thread that has one, such as the main thread.
     this.handler = new QQLoginHandler(this);

     this.context = c;
     this.callback = callback;
  }

  @Override
  public final void onCancel() {
    Message msg = this.handler.obtainMessage();
    // The codes 0, 1 and 2 must stay in step with the cases in QQLoginHandler's switch.
    msg.what = 2;
    this.handler.sendMessage(msg);
  }
  @Override
  public final void onComplete(Object response) {
    Message msg = this.handler.obtainMessage();
    msg.what = 0;
    msg.obj = response;
    this.handler.sendMessage(msg);
  }
  @Override
  public final void onError(UiError e) {
    Message msg = this.handler.obtainMessage();
    msg.what = 1;
    msg.obj = e;
    this.handler.sendMessage(msg);
  }
}

/*
 * Reports the outcome of a login: an error, a success with the parsed user info, or a cancel.
 */
package com.fentalix.tool.qq.login;

public interface LoginCallback
{
  public abstract void onError();

  public abstract void onSuccess(QQUserInfo qqUserInfo);

  public abstract void onCancel();
}

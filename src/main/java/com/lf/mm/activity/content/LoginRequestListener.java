/*
 * Receives the QQUserInfo from a LoginCallback. On success it shows the activity's loading dialog
 * and passes the user info to ThirdLoginRequest, whose answer goes to the activity's
 * loginCallback. Cancel and error do nothing.
 */
package com.lf.mm.activity.content;

import com.lf.mm.control.account.login.ThirdLoginRequest;
import com.lf.mm.view.tools.LoadingDialog;
import com.fentalix.tool.qq.login.LoginCallback;
import com.fentalix.tool.qq.login.QQUserInfo;

final class LoginRequestListener implements LoginCallback {

	private QQWXLoginActivity activity;

	LoginRequestListener(QQWXLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onSuccess(QQUserInfo qqUserInfo) {
		// The dialog is created lazily and stored on the activity, so QQWXLoginCallback can later
		// dismiss this same instance.
		if(this.activity.loadingDialog == null) {
			this.activity.loadingDialog = new LoadingDialog(this.activity, "正在登陆...", true, true);
		}
		
		this.activity.loadingDialog.show();
		ThirdLoginRequest.getInstance(
				this.activity).login(qqUserInfo,
				this.activity.loginCallback);
	}
}

/*
 * Login screen with two buttons. The QQ button starts QQAuthManager's login with a
 * LoginRequestListener. Any other clicked view starts the social service's WeChat OAuth with a
 * SocialAuthListener. All views are found through R's run-time name lookup.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fentalix.tool.R;
import com.fentalix.tool.qq.login.QQAuthManager;
import com.lf.mm.view.tools.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Login screen: signs in with QQ or WeChat, then logs in to the app's server.
 */
public class QQWXLoginActivity extends Activity implements View.OnClickListener {

	LoadingDialog loadingDialog;
	QQWXLoginCallback loginCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "activity_qqwx_login"));
		// Created before the buttons get their listener, so it already exists when the first click
		// arrives.
		this.loginCallback = new QQWXLoginCallback(this);
		findViewById(R.id(this, "login_qq")).setOnClickListener(this);
		findViewById(R.id(this, "login_wx")).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id(this, "login_qq")) {
			QQAuthManager.getInstance(this).login(new LoginRequestListener(this), this);
		} else {
			UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.login");
			service.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocialAuthListener(this, service));
		}
	}
}

/*
 * Authorization listener for the Umeng social service used by QQWXLoginActivity. Each stage shows
 * a toast. On completion it asks the service for WEIXIN platform info and passes a new
 * PlatformDataListener that continues the login. The activity field is package-visible so that
 * PlatformDataListener and ShowLoginDialogTask can reach it.
 */
package com.lf.mm.activity.content;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class SocialAuthListener implements SocializeListeners.UMAuthListener {
	
	QQWXLoginActivity activity;
	
	private final UMSocialService service;

	SocialAuthListener(QQWXLoginActivity activity, UMSocialService shareService) {
		this.activity = activity;
		this.service = shareService;
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		Toast.makeText(this.activity, "授权取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA media) {
		Toast.makeText(this.activity, "授权完成", Toast.LENGTH_SHORT).show();
		// 获取微信数据
		this.service.getPlatformInfo(this.activity, SHARE_MEDIA.WEIXIN,new PlatformDataListener(this));
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA media) {
		Toast.makeText(this.activity, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(SHARE_MEDIA media) {
		Toast.makeText(this.activity, "授权开始", Toast.LENGTH_SHORT).show();
	}

}

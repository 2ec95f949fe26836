// Stand-in for the Umeng social SDK (sign-in and share service): it authorises the account a test
// hands it (handAccount) and answers cancel when none is handed; a share answers the status a test
// hands it (handShareStatus), 40000 (failed) when none is handed.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

public class UMServiceFactory {
	private static Map<String, Object> handedData;
	private static int handedStatus;
	private static boolean handed;
	private static int shareStatus = 40000;

	private UMServiceFactory() {
	}

	/** Test hook: the next authorisation signs in this account; its platform data answers with this status. */
	public static void handAccount(int status, Map<String, Object> data) {
		handed = true;
		handedStatus = status;
		handedData = data;
	}

	/** Test hook: the status shares answer. */
	public static void handShareStatus(int status) {
		shareStatus = status;
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			@Override
			public void doOauthVerify(Context context, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener) {
				listener.onStart(media);
				if (!handed) {
					listener.onCancel(media);
					return;
				}
				Bundle bundle = new Bundle();
				if (handedData != null && handedData.get("openid") != null) {
					bundle.putString("uid", handedData.get("openid").toString());
				}
				listener.onComplete(bundle, media);
			}

			@Override
			public void getPlatformInfo(Context context, SHARE_MEDIA media, SocializeListeners.UMDataListener listener) {
				listener.onStart();
				listener.onComplete(handed ? handedStatus : 40000, handed ? handedData : null);
			}

			@Override
			public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
				listener.onStart();
				listener.onComplete(media, shareStatus, new SocializeEntity());
			}
		};
	}
}

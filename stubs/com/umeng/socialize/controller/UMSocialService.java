// Stand-in for the Umeng social SDK's service.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The three calls that UMServiceFactory's anonymous service answers at once.
 */
public interface UMSocialService {
	void doOauthVerify(Context context, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA media, SocializeListeners.UMDataListener listener);

	void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener);
}

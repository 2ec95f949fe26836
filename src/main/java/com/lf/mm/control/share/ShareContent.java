/*
 * Holds what one share sends (text, title, url and an optional image), built through getInstance
 * and the setters, then sent by share() to a chosen platform. share() stores the platform first so
 * that onComplete, the post listener callback, can report it to the ShareListener. Status 200
 * counts as success and any other status as failure; with no listener the outcome is dropped. A
 * QZone share with an image waits for ShareImage's download to end, WEIXIN_FRIEND posts to WeChat
 * moments through the social service, and the other platforms go through
 * NoOpPlatformClickListener.
 */
package com.lf.mm.control.share;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** What a share sends, and the platform it goes to; the platform's answer reaches the ShareListener. */
public final class ShareContent implements SocializeListeners.SnsPostListener {
	// The first WeChat API level that shares to moments.
	private static final int TIMELINE_SUPPORTED_API = 0x21020001;
	private final Activity activity;
	/**
	 * Null means no image, and then the QZone share runs at once.
	 */
	ShareImage shareImage;
	String text;
	String title;
	private String url;
	private String friendsTitle;
	private ShareListener listener;
	/**
	 * Written by each share() call and read in onComplete, so if a second share() starts before
	 * the first answers, both answers report the newer platform.
	 */
	private SharePlatform platform;

	private ShareContent(Activity activity) {
		this.activity = activity;
	}

	public static ShareContent getInstance(Activity activity) {
		return new ShareContent(activity);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(ShareImage image) {
		this.shareImage = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFriendsTitle(String friendsTitle) {
		this.friendsTitle = friendsTitle;
	}

	public void setContent(String content) {
		this.text = content;
	}

	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	public void share(final Context context, SharePlatform platform) {
		this.platform = platform;
		// The click is wrapped in a Runnable so it can be queued on the image download or run at
		// once.
		if (platform == SharePlatform.QQ_ZONE) {
			Runnable click = new Runnable() {
				@Override
				public void run() {
					new QZoneShareListener(ShareContent.this, activity).onClick(context, new SocializeEntity(), ShareContent.this);
				}
			};
			// QZone sends the image's file: it waits for the download to end
			if (shareImage != null)
				shareImage.whenDownloaded(click);
			else
				click.run();
		} else if (platform == SharePlatform.WEIXIN_FRIEND) {
			// WEIXIN_FRIEND maps to SHARE_MEDIA.WEIXIN_CIRCLE, the moments feed; this object is
			// the listener, so the answer comes back to onComplete.
			UMServiceFactory.getUMSocialService("com.umeng.share").postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, this);
		} else {
			// Each platform other than QQ_ZONE and WEIXIN_FRIEND lands here, WEIXIN and SMS
			// included.
			new NoOpPlatformClickListener(this).onClick(context, new SocializeEntity(), this);
		}
	}

	/**
	 * True only when the installed WeChat app reports a support API level at least
	 * TIMELINE_SUPPORTED_API; the app id comes from the "wx_app_id" string resource.
	 */
	public static boolean canShareToFriends(Context context) {
		String appId = context.getString(com.fentalix.tool.R.string(context, "wx_app_id"));
		return WXAPIFactory.createWXAPI(context, appId, false).getWXAppSupportAPI() >= TIMELINE_SUPPORTED_API;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		if (listener == null)
			return;
		if (status == 200)
			listener.onShareSuccess(platform);
		else
			listener.onShareFailed(platform);
	}
}

/*
 * Builds share content from the task's intent extras and sends it through ShareContent, acting as
 * its ShareListener. execute reports failure at once when offline, then sets the URL (with the
 * invite code added when params is "invite_code"), image, titles and text. It maps the platform
 * extra to QQ zone or WeChat moments, shares, and logs a Umeng event. onShareSuccess logs another
 * event and asks MoneyManager for the reward, with ShareTaskCallback passing the result to the
 * listener; onShareFailed reports failure directly. isPlatformAvailable checks for type "40" and
 * for the app the platform needs.
 */
package com.garnetec.control.task;

import android.app.Activity;
import android.content.Context;

import com.lf.controler.tools.ApkUtil;
import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.share.ShareContent;
import com.lf.mm.control.share.ShareImage;
import com.lf.mm.control.share.ShareListener;
import com.lf.mm.control.share.SharePlatform;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.user.UserManager;
import com.umeng.analytics.MobclickAgent;

public final class ShareTask extends BaseTask implements ShareListener {

	public ShareTask(Context context) {
		super(context);
	}

	@Override
	public void execute(Context context) {
		// The network check runs before the null-task check, so onTaskFailed can receive a null
		// task here.
		if (!NetWorkManager.getInstance(this.context).isConnect()) {
			if (this.callback != null) {
				this.callback.onTaskFailed(this.task, "");
			}
			return;
		}
		if (this.task == null) {
			return;
		}
		
		// The context must be an Activity, or this cast throws ClassCastException.
		ShareContent shareContent = ShareContent.getInstance((Activity)this.context);
		String url = this.task.getEntry().getIntent().getStringExtra("url");

		//拼接url
		String params = this.task.getEntry().getIntent().getStringExtra("params");
		if (params != null && !params.equals("")) {
			if(params.equals("invite_code") && url != null){
				// A url U with invite code 123 becomes U?num=123.
				url = url + "?num=" + UserManager.getInstance(this.context).getUser().getInviteCode();
			}
		}
		
		if (url != null) {
			shareContent.setUrl(url);
		}

		String image = task.getImage();
		if (image != null) {
			shareContent.setImage(new ShareImage(this.context, image));
		}
		String title = task.getEntry().getIntent().getStringExtra("title");
		String friendsTitle = task.getEntry().getIntent().getStringExtra("firends_title");
		// 设置默认分享内容标题
		shareContent.setTitle(title);
		// The moments title falls back to the plain title when the "firends_title" extra is
		// absent.
		if (null == friendsTitle) {
			shareContent.setFriendsTitle(title);
		} else {
			shareContent.setFriendsTitle(friendsTitle);
		}
	
		String content =	task.getEntry().getIntent().getStringExtra("content");
	
		// 拼接url
		shareContent.setContent(url != null ? content + " " + url : content);

		shareContent.setListener(this);
		
		// The "platform" extra must be present, since it is trimmed without a null check.
		String plafrom = this.task.getEntry().getIntent().getStringExtra("platform").trim();
		// Any value other than "qzone" or "firends" leaves the platform null, and share receives
		// that null.
		SharePlatform sharePlatform = null;
		if ("qzone".equals(plafrom)) {//qq空间
			sharePlatform =  SharePlatform.QQ_ZONE;
		} else if ("firends".equals(plafrom)) {//微信朋友圈
			sharePlatform =  SharePlatform.WEIXIN_FRIEND;
		}
		shareContent.share(this.context, sharePlatform);
		MobclickAgent.onEvent(this.context, this.context.getString(com.fentalix.tool.R.string(this.context, "sharetask_platform_collect")), platformLabel(sharePlatform));
	}
	
	/**
	 * Label attached to the Umeng events; only QQ has its own literal, and unmatched platforms,
	 * including null, keep the initial value.
	 */
	private static String platformLabel(SharePlatform sharePlatform) {
		String ret = "";
		if (sharePlatform == SharePlatform.QQ) {
			ret = "QQ";
		} else if (sharePlatform == SharePlatform.QQ_ZONE) {
			ret = "";
		} else if (sharePlatform == SharePlatform.SINA) {
			ret = "";
		} else if (sharePlatform == SharePlatform.SMS) {
			ret = "";
		} else if (sharePlatform == SharePlatform.TENCENT) {
			ret = "";
		} else if (sharePlatform == SharePlatform.WEIXIN) {
			ret = "";
		} else if (sharePlatform == SharePlatform.WEIXIN_FRIEND) {
			ret = "";
		}
		return ret;
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void onShareSuccess(SharePlatform platform) {
		MobclickAgent.onEvent(this.context, this.context.getString(com.fentalix.tool.R.string(this.context, "sharetask_platform_success_collect")), platformLabel(platform));
		// The reward is requested only after the share is reported successful.
		MoneyManager.getInstance(context).addReward(task, new ShareTaskCallback(this));
	}

	/**
	 * Package-private so that ShareTaskCallback can reach the listener.
	 */
	TaskListener callback;
	
	@Override
	public void setListener(TaskListener listener) {
		this.callback = listener;
	}

	@Override
	public void onShareFailed(SharePlatform platform) {
		if (this.callback != null) {
			this.callback.onTaskFailed(this.task, "");
		}
	}
	
	/**
	 * Only type "40" tasks qualify. For "qzone", either com.qzone or com.tencent.mobileqq must be
	 * installed. For "firends", com.tencent.mm must be installed and canShareToFriends must agree.
	 * Every other platform value gives false.
	 */
	public static boolean isPlatformAvailable(Context context, TaskInfo taskInfo) {
		if (!taskInfo.getType().equals("40"))
			return false;
		
		String platform = taskInfo.getEntry().getIntent().getStringExtra("platform");
		if (platform == null)
			return false;
		
		platform = platform.trim();
		if ("qzone".equals(platform)) {
			if (ApkUtil.isInstall(context, "com.qzone") || ApkUtil.isInstall(context, "com.tencent.mobileqq")) {
				return true;
			}
		} else if ("firends".equals(platform)) {
			if (ApkUtil.isInstall(context, "com.tencent.mm") && ShareContent.canShareToFriends(context)) {
				return true;
			}
		}
		
		return false;
	}
}

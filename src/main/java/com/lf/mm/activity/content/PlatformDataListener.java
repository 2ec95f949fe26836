/*
 * Handles the platform user data that SocialAuthListener requests after authorization. When the
 * status is 200 and the map is non-null, each entry is copied into a JSONObject as a string and
 * read into a WxUserInfo. That user info then goes to ThirdLoginRequest with the activity's
 * loginCallback, while ShowLoginDialogTask shows the loading dialog on the main thread. Any other
 * status, or a JSONException, shows a failure toast.
 */
package com.lf.mm.activity.content;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lf.mm.control.account.login.ThirdLoginRequest;
import com.fentalix.tool.wechat.WxUserInfo;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class PlatformDataListener implements SocializeListeners.UMDataListener {

	SocialAuthListener listener;

	PlatformDataListener(SocialAuthListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			JSONObject json = new JSONObject();
			try {
				Set<String> keys = info.keySet();
				for (String key : keys) {
					json.put(key, info.get(key).toString());
				}
				WxUserInfo wxUserInfo = new WxUserInfo();
				wxUserInfo.fromJson(json);
				
				// Posting to the main looper lets the dialog be shown even if this callback
				// arrives on another thread. Because the show is queued, it may run after login()
				// has already been called.
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new ShowLoginDialogTask(this));

				ThirdLoginRequest loginReq = ThirdLoginRequest.getInstance(
						this.listener.activity);
				loginReq.login(wxUserInfo, listener.activity.loginCallback);
			} catch (JSONException e) {
				// 解析json出现异常
				Toast.makeText(this.listener.activity, "登陆失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// 返回数据有误
			Toast.makeText(this.listener.activity, "登陆失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		Toast.makeText(this.listener.activity, "获取平台数据开始...", Toast.LENGTH_SHORT)
				.show();
	}

}

/*
 * Handles the server's answer to a third-party login for QQWXLoginActivity. On error it dismisses
 * the dialog, finishes the activity and toasts the message. On success it checks whether the
 * returned user_id differs from the stored user, saves the new user and sends two refresh
 * broadcasts. If the account changed, it also clears cached user data and reloads tasks. It may
 * then open a follow-up screen named by the launching intent's "jump" extra, and always finishes
 * the activity.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.widget.Toast;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.UserDataCache;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.request.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class QQWXLoginCallback implements Callback {

	private QQWXLoginActivity activity;
	
	QQWXLoginCallback(QQWXLoginActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onError(int errorCode, String message) {
		// This relies on loadingDialog having been created before the request was sent, by
		// LoginRequestListener or ShowLoginDialogTask.
		this.activity.loadingDialog.dismiss();
		this.activity.finish();
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT)
			.show();
	}

	@Override
	public void onLoginSuccess(Object obj) {
		JSONObject jsonObject = (JSONObject) obj;
		boolean changeAccount = false;
		this.activity.loadingDialog.dismiss();
		try {
			// 判断是否是同一个账号
			String loginId = jsonObject.getString("user_id");
			String savedId = AccountManager.getInstance(
					this.activity).getUser()
					.getUserId();
			// A stored id of "123" and a returned "456" mark an account switch. If user_id is
			// missing, the JSONException leaves changeAccount false.
			if (!loginId.equals(savedId)) {
				changeAccount = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Saving first means the broadcasts and the later getPhone() see this user's data.
		AccountManager.getInstance(this.activity).saveUser(
				jsonObject);
		this.activity.sendBroadcast(new Intent("user_login_over"));
		this.activity.sendBroadcast(new Intent("com.lf.linghua.user.data.refresh"));
		if (changeAccount) {
			// 登陆的是另一个账号
			UserDataCache.getInstance(
					this.activity).clear();
			TaskManager.getInstance(
							this.activity)
							.loadTasks(null);
		}
		String jumpActivity = this.activity.getIntent().getStringExtra(
				"jump");
		if (jumpActivity != null && !jumpActivity.equals("")) {
			if (jumpActivity.equals("BindPhoneActivity")) {
				// 登陆成功后跳转到绑定手机的界面
				// 判断用户是否有绑定过手机，如果没绑定则跳转
				String phoneNumber = AccountManager.getInstance(
						this.activity).getUser()
						.getPhone();
				// Only a user without a phone number is sent to BindPhoneActivity. Otherwise no
				// screen opens and the activity just finishes.
				if (phoneNumber == null || phoneNumber.equals(""))// 判断是否绑定过手机号码
				{
					Intent intent_bind = new Intent(
							this.activity,
							BindPhoneActivity.class);
					this.activity.startActivity(intent_bind);
				}
			} else if (jumpActivity.equals("MainActivity")) {
				// 登陆成功后跳转到MainActivity
				Intent intent_main = new Intent(
						this.activity,
						MainActivity.class);
				this.activity.startActivity(intent_main);
			} else if(jumpActivity.equals("register"))
			{
				Intent intent_bind = new Intent(
						this.activity,
						BindPhoneActivity.class);
				intent_bind.putExtra("show_sign_hot_tip", true);
				this.activity.startActivity(intent_bind);
			}
		}
		this.activity.finish();
	}
}

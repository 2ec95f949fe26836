package com.fentalix.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentalix.tool.wechat.WxApiManager;
import com.fentalix.tool.wechat.WxUserInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void wxApiManagerRegistersTheManifestAppId() throws Exception {
		Field instance = WxApiManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		WxApiManager.getInstance(context);
		assertEquals(context.getString(R.string(context, "wx_app_id")), WXAPIFactory.getRegisteredAppId());
	}

	@Test
	public void clearUserInfoRemovesTheWeChatUser() {
		context.getSharedPreferences("user_info_file", 0).edit().putString("user_info", "{}").commit();
		WxApiManager.clearUserInfo(context);
		assertFalse(context.getSharedPreferences("user_info_file", 0).contains("user_info"));
	}

	@Test
	public void wxUserInfoKeepsItsFields() throws Exception {
		for (String sex : new String[] { "'1'", "1" }) {
			WxUserInfo info = new WxUserInfo();
			info.fromJson(new JSONObject("{openid:o1,nickname:n,city:c,country:CN,headimgurl:h,unionid:u1,privilege:[],sex:" + sex + "}"));
			JSONObject json = new JSONObject(info.toString());
			assertEquals(1, json.getInt("sex"));
			assertEquals("o1", json.getString("openid"));
			assertEquals("", json.getString("province"));
			assertEquals("c", json.getString("city"));
			assertEquals("u1", json.getString("unionid"));
		}
	}

	@Test
	public void resourceViewFinderFindsAChildByIdName() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View root = LayoutInflater.from(activity).inflate(R.layout(activity, "activity_qqwx_login"), null);
		ResourceViewFinder finder = new ResourceViewFinder() {
		};
		finder.init(root, activity);
		assertEquals("微信登录", ((TextView) finder.findViewByName("login_wx")).getText().toString());
		assertEquals("QQ登录", activity.getString(R.string(activity, "login_qq")));
	}
}

/*
 * Robolectric tests for the tool helpers: WeChat API registration, removal of the stored WeChat
 * user, the WxUserInfo JSON round trip and ResourceViewFinder's lookup of a view by its id name.
 * Each test stands alone and sets up its own state.
 */
package com.fentalix.tool;

import static com.renrerel.jianzhi.TestSupport.reset;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.*;
import android.widget.TextView;

import com.fentalix.tool.wechat.*;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void wxApiManagerRegistersTheManifestAppId() throws Exception {
		// Clears the static field named instance, so getInstance builds the manager and registers
		// again even if an earlier test already did.
		reset(WxApiManager.class, "instance");
		WxApiManager.getInstance(context);
		assertEquals(context.getString(R.string(context, "wx_app_id")), WXAPIFactory.getRegisteredAppId());
	}

	@Test
	public void clearUserInfoRemovesTheWeChatUser() {
		// A key is stored first, so the assertion shows clearUserInfo removes the key itself
		// rather than blanking its value.
		context.getSharedPreferences("user_info_file", 0).edit().putString("user_info", "{}").commit();
		WxApiManager.clearUserInfo(context);
		assertFalse(context.getSharedPreferences("user_info_file", 0).contains("user_info"));
	}

	@Test
	public void wxUserInfoKeepsItsFields() throws Exception {
		// sex comes once as a quoted string and once as a number, and both must come out as the
		// int 1.
		for (String sex : new String[] { "'1'", "1" }) {
			var info = new WxUserInfo();
			info.fromJson(new JSONObject("{openid:o1,nickname:n,city:c,country:CN,headimgurl:h,unionid:u1,privilege:[],sex:" + sex + "}"));
			var json = new JSONObject(info.toString());
			assertEquals(1, json.getInt("sex"));
			assertEquals("o1", json.getString("openid"));
			// The input has no province, yet the output holds it as an empty string rather than
			// leaving it out.
			assertEquals("", json.getString("province"));
			assertEquals("c", json.getString("city"));
			assertEquals("u1", json.getString("unionid"));
		}
	}

	@Test
	public void resourceViewFinderFindsAChildByIdName() {
		var activity = Robolectric.setupActivity(Activity.class);
		var root = LayoutInflater.from(activity).inflate(R.layout(activity, "activity_qqwx_login"), null);
		var finder = new ResourceViewFinder() {
		};
		// The finder is given the inflated root and the activity before any lookup by name.
		finder.init(root, activity);
		assertEquals("微信登录", ((TextView) finder.findViewByName("login_wx")).getText().toString());
		assertEquals("QQ登录", activity.getString(R.string(activity, "login_qq")));
	}
}

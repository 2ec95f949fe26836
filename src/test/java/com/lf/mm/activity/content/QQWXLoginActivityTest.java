/*
 * Opens QQWXLoginActivity with a jump extra, clicks the QQ or WeChat button against a primed
 * account and checks the outcome: saved user, broadcasts, next screen, toast and loading dialog.
 * setUp resets the QQAuthManager and AccountManager singletons so a user saved by an earlier test
 * is not seen. One test checks only that WXEntryActivity is declared and starts.
 */
package com.lf.mm.activity.content;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.tool.qq.login.*;
import com.lf.mm.control.account.AccountManager;
import com.mb.redpaper.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.renrerel.jianzhi.TestSupport.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQWXLoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Server server = new Server();

	@Before
	public void setUp() throws Exception {
		reset(QQAuthManager.class, "instance");
		reset(AccountManager.class, "instance");
	}

	/** Opens the screen, clicks the button and waits until the login finishes it. */
	private QQWXLoginActivity login(String jump, String button) {
		// jump names the screen the login should open next; button is the id name of the view
		// clicked.
		var intent = new Intent(app, QQWXLoginActivity.class).putExtra("jump", jump);
		var activity = Robolectric.buildActivity(QQWXLoginActivity.class, intent).setup().get();
		find(activity, button).performClick();
		waitFor(activity::isFinishing);
		return activity;
	}

	/**
	 * Map.of is immutable, so it is copied into a HashMap to allow put; with a null openId the map
	 * has no openid key, which the server refuses.
	 */
	private static Map<String, Object> wxAccount(String openId) {
		var data = new HashMap<String, Object>(
				Map.of("nickname", "n", "city", "c", "country", "CN", "headimgurl", "h", "unionid", "u", "sex", 2));
		if (openId != null)
			data.put("openid", openId);
		return data;
	}

	private String userId() {
		return AccountManager.getInstance(app).getUser().getUserId();
	}

	@Test
	public void qqLoginSavesTheUserAndOpensMain() throws Exception {
		Tencent.handAccount("qq-1", QQAuthManagerTest.PROFILE);
		// A server task lets awaitNextTask see that the new account's tasks were loaded.
		server.app.addTask(new org.json.JSONObject("{id:'login-t',infos:[{id:'s',type:'10',step:'1'}]}"));
		var activity = login("MainActivity", "login_qq");
		awaitNextTask(com.lf.mm.control.TaskManager.getInstance(app), "login-t"); // a new account loads the tasks
		assertTrue(activity.isFinishing());
		// The dialog's text is the first child of its content view.
		var dialog = (ViewGroup) activity.loadingDialog.findViewById(android.R.id.content);
		assertEquals("正在登陆...", ((TextView) dialog.getChildAt(0)).getText().toString());
		assertFalse(activity.loadingDialog.isShowing());
		assertNotNull(userId());
		var sent = shadowOf(app).getBroadcastIntents();
		// Order matters: user_login_over is sent before the data refresh broadcast.
		assertEquals("user_login_over", sent.get(0).getAction());
		assertEquals("com.lf.linghua.user.data.refresh", sent.get(1).getAction());
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void weChatLoginForRegisterOpensBindPhoneWithTip() {
		// Status 200 with jump register opens BindPhoneActivity with show_sign_hot_tip true.
		UMServiceFactory.handAccount(200, wxAccount("wx-1"));
		login("register", "login_wx");
		var next = nextIntent();
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("show_sign_hot_tip", false));
		assertNotNull(userId());
	}

	@Test
	public void weChatDataWithoutStatus200FailsOnTheScreen() {
		// Status 40000 shows a toast, keeps the screen open and never creates the loading dialog.
		UMServiceFactory.handAccount(40000, wxAccount("wx-1"));
		var activity = login("MainActivity", "login_wx");
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(activity.loadingDialog);
	}

	@Test
	public void serverRefusalClosesTheScreenWithItsMessage() {
		// With no open id the server refuses: the screen closes with the server's message and
		// starts nothing.
		UMServiceFactory.handAccount(200, wxAccount(null));
		var activity = login("MainActivity", "login_wx");
		assertTrue(activity.isFinishing());
		assertFalse(activity.loadingDialog.isShowing());
		assertEquals("no open id", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void sameAccountKeepsItsUserAndBindsPhoneOnlyWithoutOne() {
		Tencent.handAccount("qq-1", QQAuthManagerTest.PROFILE);
		// Jump BindPhoneActivity opens that screen; logging in again as qq-1 keeps the same user
		// id, while qq-2 gets a new one.
		login("BindPhoneActivity", "login_qq");
		assertEquals(BindPhoneActivity.class.getName(), nextStarted());
		var id = userId();
		login("MainActivity", "login_qq");
		assertEquals(id, userId());
		Tencent.handAccount("qq-2", QQAuthManagerTest.PROFILE);
		login("MainActivity", "login_qq");
		assertNotEquals(id, userId());
	}

	@Test
	public void weChatEntryScreenStarts() {
		// Resolving by class name shows the activity is declared in the manifest.
		var intent = new Intent().setClassName(app, WXEntryActivity.class.getName());
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get());
	}
}

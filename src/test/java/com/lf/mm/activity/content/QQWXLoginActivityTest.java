package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.tool.R;
import com.fentalix.tool.qq.login.QQAuthManager;
import com.fentalix.tool.qq.login.QQAuthManagerTest;
import com.lf.mm.control.account.AccountManager;
import com.lf.mm.server.AppServer;
import com.mb.redpaper.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMServiceFactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQWXLoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AppServer server = new AppServer(18808);

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { QQAuthManager.class, AccountManager.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the screen, clicks a login button and waits until the server's answer finishes it. */
	private QQWXLoginActivity login(String jump, String button) throws InterruptedException {
		Intent intent = new Intent(app, QQWXLoginActivity.class).putExtra("jump", jump);
		QQWXLoginActivity activity = Robolectric.buildActivity(QQWXLoginActivity.class, intent).setup().get();
		activity.findViewById(R.id(activity, button)).performClick();
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	private static Map<String, Object> wxAccount(String openId) {
		Map<String, Object> data = new HashMap<>();
		if (openId != null)
			data.put("openid", openId);
		for (String key : new String[] { "nickname", "city", "country", "headimgurl", "unionid" })
			data.put(key, key);
		data.put("sex", 2);
		return data;
	}

	private String userId() {
		return AccountManager.getInstance(app).getUser().getUserId();
	}

	private static String next(QQWXLoginActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void qqLoginSavesTheUserAndOpensMain() throws Exception {
		Tencent.handAccount("qq-1", QQAuthManagerTest.PROFILE);
		QQWXLoginActivity activity = login("MainActivity", "login_qq");
		assertTrue(activity.isFinishing());
		ViewGroup dialog = (ViewGroup) activity.loadingDialog.findViewById(android.R.id.content);
		assertEquals("正在登陆...", ((TextView) dialog.getChildAt(0)).getText().toString());
		assertFalse(activity.loadingDialog.isShowing());
		assertNotNull(userId());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("user_login_over", sent.get(0).getAction());
		assertEquals("com.lf.linghua.user.data.refresh", sent.get(1).getAction());
		assertEquals(MainActivity.class.getName(), next(activity));
	}

	@Test
	public void weChatLoginForRegisterOpensBindPhoneWithTip() throws Exception {
		UMServiceFactory.handAccount(200, wxAccount("wx-1"));
		QQWXLoginActivity activity = login("register", "login_wx");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("show_sign_hot_tip", false));
		assertNotNull(userId());
	}

	@Test
	public void weChatDataWithoutStatus200FailsOnTheScreen() throws Exception {
		UMServiceFactory.handAccount(40000, wxAccount("wx-1"));
		QQWXLoginActivity activity = login("MainActivity", "login_wx");
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(activity.loadingDialog);
	}

	@Test
	public void serverRefusalClosesTheScreenWithItsMessage() throws Exception {
		UMServiceFactory.handAccount(200, wxAccount(null));
		QQWXLoginActivity activity = login("MainActivity", "login_wx");
		assertTrue(activity.isFinishing());
		assertFalse(activity.loadingDialog.isShowing());
		assertEquals("no open id", ShadowToast.getTextOfLatestToast());
		assertNull(next(activity));
	}

	@Test
	public void sameAccountKeepsItsUserAndBindsPhoneOnlyWithoutOne() throws Exception {
		Tencent.handAccount("qq-1", QQAuthManagerTest.PROFILE);
		assertEquals(BindPhoneActivity.class.getName(), next(login("BindPhoneActivity", "login_qq")));
		String id = userId();
		login("MainActivity", "login_qq");
		assertEquals(id, userId());
		Tencent.handAccount("qq-2", QQAuthManagerTest.PROFILE);
		login("MainActivity", "login_qq");
		assertNotEquals(id, userId());
	}

	@Test
	public void weChatEntryScreenStarts() {
		Intent intent = new Intent().setClassName(app, WXEntryActivity.class.getName());
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get());
	}
}

/*
 * Drives QQAuthManager.login with the accounts and errors primed on Tencent and records, as a
 * string, which LoginCallback methods ran. It also checks what login and logout leave in
 * qq_user_info_file. Each test resets the manager's singleton field and builds a fresh activity
 * before getting the manager again.
 */
package com.fentalix.tool.qq.login;

import static com.renrerel.jianzhi.TestSupport.reset;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tencent.tauth.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QQAuthManagerTest {
	/**
	 * A profile reply in lenient JSON with unquoted values, which org.json accepts;
	 * QQWXLoginActivityTest reuses it.
	 */
	public static final String PROFILE = "{ret:0,msg:'',is_yellow_year_vip:0,nickname:小明,figureurl:f,figureurl_1:f1,"
			+ "figureurl_2:f2,figureurl_qq_1:q1,figureurl_qq_2:q2,gender:男,yellow_vip_level:0,vip:0,level:0,is_yellow_vip:0}";

	private Activity activity;
	private QQAuthManager manager;
	/**
	 * Names are appended, so a run that reached two callbacks shows as, for example,
	 * "successerror" rather than just the last one.
	 */
	private String events = "";
	private QQUserInfo answered;

	private final LoginCallback callback = new LoginCallback() {
		public void onError() {
			events += "error";
		}

		public void onSuccess(QQUserInfo info) {
			events += "success";
			answered = info;
		}

		public void onCancel() {
			events += "cancel";
		}
	};

	@Before
	public void setUp() throws Exception {
		reset(QQAuthManager.class, "instance");
		activity = Robolectric.setupActivity(Activity.class);
		manager = QQAuthManager.getInstance(activity);
	}

	/**
	 * Clears the record, runs login, then idles the main looper so callbacks posted to it have run
	 * before the record is read.
	 */
	private String login() {
		events = "";
		manager.login(callback, activity);
		ShadowLooper.idleMainLooper();
		return events;
	}

	private SharedPreferences stored() {
		return activity.getSharedPreferences("qq_user_info_file", 0);
	}

	@Test
	public void loginStoresProfileThenAnswersSuccess() throws Exception {
		Tencent.handAccount("OPENID-1", PROFILE);
		assertEquals("success", login());
		assertEquals("OPENID-1", answered.getOpenId());
		assertEquals("小明", answered.getNickname());
		assertEquals("男", answered.getGender());
		assertEquals("q2", answered.getFigureUrlQq2());
		var saved = new JSONObject(stored().getString("qq_user_info", null));
		assertEquals("OPENID-1", saved.getString("userid"));
		assertEquals("小明", saved.getString("nickname"));
	}

	@Test
	public void loginAndProfileErrorAndCancelReachTheCaller() throws Exception {
		// With the static handed field set false through reflection, login is expected to answer
		// cancel.
		var handed = Tencent.class.getDeclaredField("handed");
		handed.setAccessible(true);
		handed.set(null, false);
		assertEquals("cancel", login());
		Tencent.handAccount("OPENID-1", PROFILE);
		// With an account and then a UiError primed, the caller hears error.
		Tencent.handError(new UiError(-6, "network", "timeout"));
		assertEquals("error", login());
		// A null profile with a valid open id answers cancel, and none of the three runs stores a
		// profile.
		Tencent.handAccount("OPENID-1", null);
		assertEquals("cancel", login());
		assertFalse(stored().contains("qq_user_info"));
	}

	@Test
	public void emptyLoginAnswerRequestsNoProfile() {
		// A null open id reaches no callback at all: events stays empty, loggedIn stays false and
		// nothing is stored.
		Tencent.handAccount(null, PROFILE);
		assertEquals("", login());
		assertFalse(manager.loggedIn);
		assertFalse(stored().contains("qq_user_info"));
	}

	@Test
	public void logoutRemovesTheStoredProfile() {
		Tencent.handAccount("OPENID-1", PROFILE);
		login();
		assertTrue(stored().contains("qq_user_info"));
		manager.logout();
		assertFalse(stored().contains("qq_user_info"));
	}
}

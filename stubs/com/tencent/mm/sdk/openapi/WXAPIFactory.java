// Stand-in for the WeChat SDK's factory: the API registers app ids and reports the WeChat version a
// test hands it (0, no WeChat, when none is handed).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static int supportApi;
	private static String registeredAppId;

	private WXAPIFactory() {
	}

	/** Test hook: the installed WeChat's supported API level. */
	public static void handSupportAPI(int level) {
		supportApi = level;
	}

	/** The app id last registered with WeChat, or null. */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return id != null && id.equals(appId);
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportApi;
			}
		};
	}
}

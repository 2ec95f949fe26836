// Stand-in for the WeChat SDK's API handle.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();
}

/*
 * Keeps one shared WeChat API handle, created on first use from the app's manifest meta-data and
 * registered under the app id found there, plus a helper that drops the cached user info stored in
 * shared preferences.
 */
package com.fentalix.tool.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WxApiManager
{

    private static WxApiManager instance = null;
    private IWXAPI api;

	private String appId = "";

	private WxApiManager(Context context)
	{

		 //Metadata
        ApplicationInfo appInfo = null;
		try
		{
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing wxappid key turns into the text "null" through String.valueOf rather than
			// an empty id.
			appId = String.valueOf(appInfo.metaData.getString("wxappid"));
			appInfo.metaData.getString("wxsecret");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		
		Log.i("wocao","获取值："+appId);
		
   		api = WXAPIFactory.createWXAPI(context, appId, true);
    	api.registerApp(appId);
	}
	
	/**
	 * Only the first caller's context builds the instance; later contexts are ignored.
	 */
	public static WxApiManager getInstance(Context context)
	{
		if(WxApiManager.instance == null)
		{
			WxApiManager.instance = new WxApiManager(context);
		}
		
		return WxApiManager.instance;
	}
	
	public static void clearUserInfo(Context context)
	{
		SharedPreferences cache = context.getSharedPreferences("user_info_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cache.edit();
		
		editor.putString("user_info", null);
		editor.commit();
	}
}

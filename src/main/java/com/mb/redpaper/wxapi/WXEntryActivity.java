/*
 * Entry activity for WeChat callbacks; all of its behaviour is inherited from WXCallbackActivity.
 */
package com.mb.redpaper.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}

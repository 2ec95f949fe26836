// Stand-in for the Umeng social SDK's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA, SMS, TENCENT
}

/*
 * Targets share() accepts; only QQ_ZONE and WEIXIN_FRIEND take paths of their own.
 */
package com.lf.mm.control.share;

public enum SharePlatform {
	QQ, QQ_ZONE, SINA, SMS, TENCENT, WEIXIN, WEIXIN_FRIEND
}

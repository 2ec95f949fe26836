// Stand-in for the QQ Connect SDK's session token.
package com.tencent.connect.auth;

public class QQToken {
	private String openId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}

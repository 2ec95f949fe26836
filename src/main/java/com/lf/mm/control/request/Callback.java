/*
 * Login answer: an error code and message, or the server's user data.
 */
package com.lf.mm.control.request;

public interface Callback {
	void onError(int errorCode, String message);

	void onLoginSuccess(Object obj);
}

/*
 * Answer of MoneyManager.addReward: a code and message on failure, or the server's data.
 */
package com.lf.mm.control.callback;

public interface Callback {
	void onFailed(int errorCode, String errorMessage);

	void onSuccess(Object result);
}

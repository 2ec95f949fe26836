/*
 * Answer of ServerRequest and the task calls, given on the main looper.
 */
package com.lf.mm.control.core;

public interface Callback {
	void onFailure(int code, String message);

	void onSuccess(Object result);
}

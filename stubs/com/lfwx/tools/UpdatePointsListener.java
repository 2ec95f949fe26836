// Stand-in for the Waps ad SDK's points listener (com.lfwx.tools); the real SDK can't be had.
package com.lfwx.tools;

public interface UpdatePointsListener {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}

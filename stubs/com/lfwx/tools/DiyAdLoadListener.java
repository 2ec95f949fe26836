// Stand-in for the Waps ad SDK's DIY ad-load listener (com.lfwx.tools); the real SDK can't be had.
package com.lfwx.tools;

import java.util.List;

public interface DiyAdLoadListener {
	void onAdLoaded(List<AdInfo> ads);

	void onAdLoadFailed(String error);
}

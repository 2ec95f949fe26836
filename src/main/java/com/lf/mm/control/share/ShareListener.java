/*
 * Receives the outcome of a share, with the platform share() was given.
 */
package com.lf.mm.control.share;

public interface ShareListener {
	void onShareSuccess(SharePlatform platform);

	void onShareFailed(SharePlatform platform);
}

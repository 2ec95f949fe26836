// Stand-in for the DevInit ad SDK: it has no ads to hand out, so every download fails.
package com.hualfling;

import android.content.Context;

public class DevInit {

	public interface DownloadListener {
		void onSuccess();

		void onFailure(String message);
	}

	private DevInit() {
	}

	public static void download(Context context, String id, AdType type, DownloadListener listener) {
		listener.onFailure("no ad");
	}
}

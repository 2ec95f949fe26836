// Stand-in for the Datouniao offer wall SDK: passes the reward notices a test hands it to the notifier.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;
	private ReceiveNotifier notifier;

	private AppConnect() {
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public void setReceiveNotifier(ReceiveNotifier notifier) {
		this.notifier = notifier;
	}

	/** Test hook: a reward notice from the wall. */
	public static void handNotice(String wall, float points, float total, String message) {
		if (instance != null && instance.notifier != null)
			instance.notifier.GetReceiveResponse(wall, points, total, message, message);
	}
}

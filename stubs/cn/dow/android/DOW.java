// Stand-in for the DOW ad SDK: a download request is only written to the log.
package cn.dow.android;

import android.content.Context;
import android.util.Log;

public class DOW {
	private static DOW instance;

	private DOW() {
	}

	public static synchronized DOW getInstance(Context context) {
		if (instance == null)
			instance = new DOW();
		return instance;
	}

	public void download(Context context, int adId, String packageName) {
		Log.i("DOW", "download " + adId + " " + packageName);
	}
}

// Stand-in for the Umeng analytics SDK: each event is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId, String value) {
		Log.i("MobclickAgent", eventId + ": " + value);
	}
}

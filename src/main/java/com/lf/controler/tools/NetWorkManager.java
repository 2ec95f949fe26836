/*
 * Answers whether the device has a connected active network, through one shared instance that
 * holds the application context.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkManager {
	private static NetWorkManager instance;
	private final Context context;

	private NetWorkManager(Context context) {
		this.context = context;
	}

	public static synchronized NetWorkManager getInstance(Context context) {
		if (instance == null)
			instance = new NetWorkManager(context.getApplicationContext());
		return instance;
	}

	public boolean isConnect() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

// Stand-in for the Waps ad SDK (com.lfwx.tools.AppConnect): answers with the ads and points a test hands
// it; with no ads handed it loads an empty list, with no points handed the points query fails.
package com.lfwx.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppConnect {
	private static AppConnect instance;
	private static List<AdInfo> ads;
	private static String currencyName;
	private static Integer points;
	private DiyAdLoadListener adListener;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public static AppConnect getInstance(String appKey, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized void handAds(List<AdInfo> list) {
		ads = list == null ? null : new ArrayList<AdInfo>(list);
	}

	public static synchronized void handPoints(String name, int total) {
		currencyName = name;
		points = total;
	}

	public void setDiyAdLoadListener(DiyAdLoadListener listener) {
		adListener = listener;
	}

	/** Loads the ads on a background thread and answers the DIY ad-load listener there. */
	public void initAdInfo() {
		final DiyAdLoadListener listener = adListener;
		if (listener == null)
			return;
		final List<AdInfo> list;
		synchronized (AppConnect.class) {
			list = ads == null ? new ArrayList<AdInfo>() : new ArrayList<AdInfo>(ads);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded(list);
			}
		}).start();
	}

	public void getPoints(UpdatePointsListener listener) {
		String name;
		Integer total;
		synchronized (AppConnect.class) {
			name = currencyName;
			total = points;
		}
		if (total == null)
			listener.getUpdatePointsFailed("no points");
		else
			listener.getUpdatePoints(name, total);
	}
}

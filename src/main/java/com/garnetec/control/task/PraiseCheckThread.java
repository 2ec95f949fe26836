/*
 * Times a visit to the market app off the main thread. It polls once a second until the market
 * package is gone from the running list, then compares the elapsed time with
 * praiseTask.timeoutMillis. A long enough visit saves the channel record and asks MoneyManager for
 * the reward. A shorter one posts a failure to the main thread.
 */
package com.garnetec.control.task;

import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.money.MoneyManager;

import java.util.Arrays;

/** Before SDK 15: waits while the market is in front, then rewards a visit long enough. */
final class PraiseCheckThread extends Thread {
	private final PraiseTask praiseTask;
	private final String marketPackage;
	private final String channel;
	private final String packageName;

	PraiseCheckThread(PraiseTask praiseTask, String marketPackage, String channel, String packageName) {
		this.praiseTask = praiseTask;
		this.marketPackage = marketPackage;
		this.channel = channel;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		SaveTime time = SaveTime.getInstance(praiseTask.context);
		long start = time.currentTimeMillis();
		try {
			// The do-while sleeps before the first check, so even a market that is never seen
			// running counts one second.
			do {
				Thread.sleep(1000L);
			} while (Arrays.asList(praiseTask.getRunningPackages()).contains(marketPackage));
		} catch (InterruptedException e) {
			// An interrupt ends the thread with no reward and no report to the listener.
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		if (time.currentTimeMillis() - start >= praiseTask.timeoutMillis) {
			PraiseTask.saveChannelRecord(praiseTask, channel, packageName);
			MoneyManager.getInstance(praiseTask.context).addReward(praiseTask.task, new PraiseRewardCallback(praiseTask, handler));
		} else {
			handler.post(new PraiseTooShortRunnable(praiseTask));
		}
	}
}

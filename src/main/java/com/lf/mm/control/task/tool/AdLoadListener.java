package com.lf.mm.control.task.tool;

import android.os.Handler;

import com.lf.mm.control.core.Callback;
import com.lfwx.tools.AdInfo;
import com.lfwx.tools.DiyAdLoadListener;

import java.util.List;

/**
 * Last link of the Waps load chain: turns the loaded ads into tasks, stores them on the source and
 * answers the start callback on the handler's thread.
 */
final class AdLoadListener implements DiyAdLoadListener {
	private final WapsAdLoadListener loader;
	private final Handler handler;
	private final Callback listener;

	AdLoadListener(WapsAdLoadListener loader, Handler handler, Callback listener) {
		this.loader = loader;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onAdLoaded(List<AdInfo> ads) {
		WapsTask waps = loader.waps;
		final List tasks = waps.getNewTasks(waps.convertAds(ads));
		waps.setTasks(tasks);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(tasks);
			}
		});
	}

	@Override
	public void onAdLoadFailed(final String error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(-1, error);
			}
		});
	}
}

/*
 * Runnable that PlatformDataListener posts to the main thread. It reaches QQWXLoginActivity
 * through the listener chain, creates the activity's loading dialog if none exists yet, and shows
 * it.
 */
package com.lf.mm.activity.content;

import com.lf.mm.view.tools.LoadingDialog;

final class ShowLoginDialogTask implements Runnable {

	private PlatformDataListener dataListener;
	
	ShowLoginDialogTask(PlatformDataListener dataListener) {
		this.dataListener = dataListener;
	}
	
	@Override
	public void run() {
		if (this.dataListener.listener.activity.loadingDialog == null) {
			this.dataListener.listener.activity.loadingDialog = new LoadingDialog(this.dataListener.listener.activity,
					"正在登陆...", true, true);
		}

		this.dataListener.listener.activity.loadingDialog.show();
	}
}

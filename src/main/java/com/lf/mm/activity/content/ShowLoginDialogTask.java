package com.lf.mm.activity.content;

import com.lf.mm.view.tools.LoadingDialog;

/**
 * Shows the login dialog on the main thread.
 */
final class ShowLoginDialogTask implements Runnable {

	private PlatformDataListener task;
	
	ShowLoginDialogTask(PlatformDataListener task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// Reuses the dialog LoginRequestListener may already have made.
		if (this.task.listener.activity.loadingDialog == null) {
			this.task.listener.activity.loadingDialog = new LoadingDialog(this.task.listener.activity,
					"正在登陆...", true, true);
		}

		this.task.listener.activity.loadingDialog.show();
	}
}

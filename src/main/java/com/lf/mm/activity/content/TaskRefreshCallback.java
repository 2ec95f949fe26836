/*
 * Refresh listener that asks TaskActivity's refresher to refresh. It does nothing while no
 * refresher is set.
 */
package com.lf.mm.activity.content;

final class TaskRefreshCallback implements com.lf.mm.activity.content.View.OnRefreshListener {

	private TaskActivity activity;
	
	TaskRefreshCallback(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		if (this.activity.refresher != null) {
			this.activity.refresher.refresh();
		}

	}

}

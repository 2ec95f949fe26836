/*
 * Handler that refreshes the ranking list adapter according to the message code. Code 2 first ends
 * the pull-to-refresh of the AutoListView passed in msg.obj and then notifies the adapter. Code 1
 * only notifies, and other codes are ignored.
 */
package com.lf.mm.activity.content;

import android.os.Handler;
import android.os.Message;

import com.lf.mm.view.tools.AutoListView;

final class RankingRefreshHandler extends Handler {

	private RankingListActivity activity;

	RankingRefreshHandler(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int action = msg.what;
		
		if(2 == action) {
			AutoListView listView = (AutoListView) msg.obj;
			listView.onRefreshComplete();
			this.activity.listAdapter.notifyDataSetChanged();
		} else if (1 == action) {
			this.activity.listAdapter.notifyDataSetChanged();	
		}
	};
}

/*
 * Routes item clicks on RankingListActivity's pages by comparing the clicked view with pageViews
 * by identity. Only page 0 acts: a RankingItem of type TYPE_SHAI_DAN opens
 * RankingListShaiDanActivity with its image URL and awarded value. Clicks on pages 1 and 2 are
 * ignored.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

import com.lf.mm.activity.content.listener.RankingItemListener;
import com.lf.mm.control.ranking.bean.RankingItem;

final class RankingItemClickListener implements RankingItemListener {

	private RankingListActivity activity;

	RankingItemClickListener(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, Object object) {
		if (view == this.activity.pageViews.get(0)) // 晒单
		{
			// Objects coming from page 0 are expected to be RankingItem. Anything else throws
			// ClassCastException here.
			RankingItem rankingItem = (RankingItem) object;
			if (rankingItem.getType() == RankingItem.TYPE_SHAI_DAN) // 晒单
			{
				Intent intent_task_detail = new Intent(
						this.activity,
						RankingListShaiDanActivity.class);
				intent_task_detail.putExtra("image_url", rankingItem.getImageUrl());
				intent_task_detail.putExtra("awared", rankingItem.getAwarded());
				this.activity.startActivity(intent_task_detail);
			}
		} else if (view == this.activity.pageViews.get(1))
		{
		} else if (view == this.activity.pageViews.get(2))
		{

		}
	}
}

/*
 * Keeps RankingListActivity's tabs in step with its ViewPager. When a page is selected,
 * currentPage becomes the matching entry of pageViews, and indices 0, 1 and 2 select the first,
 * second and third tab.
 */
package com.lf.mm.activity.content;

import android.support.v4.view.ViewPager;

final class RankingPageChangeListener implements ViewPager.OnPageChangeListener {

	private RankingListActivity activity;

	RankingPageChangeListener(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		this.activity.currentPage = this.activity.pageViews.get(index);

		switch (index) {
		case 0:
			this.activity.selectTab(this.activity.firstTab);

			break;
		case 1:
			this.activity.selectTab(this.activity.secondTab);

			break;
		case 2:
			this.activity.selectTab(this.activity.thirdTab);

			break;
		default:
			break;
		}
	}
}

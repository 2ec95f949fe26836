/*
 * A PagerAdapter over a fixed list of page views. Each page view is also its key object:
 * instantiateItem adds it to the container and returns it, and isViewFromObject compares by
 * identity.
 */
package com.lf.mm.activity.content;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the ranking screen's page views in its ViewPager.
 */
final class RankingPagerAdapter extends PagerAdapter {

	private final List<View> pages;

	RankingPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the same instance be added again when the pager comes back to
		// that position.
		container.removeView((View) object);
	}
}

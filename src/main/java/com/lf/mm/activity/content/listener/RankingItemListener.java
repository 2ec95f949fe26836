package com.lf.mm.activity.content.listener;

import android.view.View;

/**
 * Told of a click on a ranking item, with the page view the item is on.
 */
public interface RankingItemListener {
	void onItemClick(View view, Object object);
}

package com.lf.mm.activity.content;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.ranking.bean.RankingItem;
import com.lf.mm.control.request.ServerRequest;
import com.lf.mm.view.tools.AutoListView;
import com.lf.view.tools.imagecache.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the ranking items from the server into a page list (on creation, and when it is pulled), and
 * hands a click on an item to the page's item listener.
 */
final class RankingLoader implements com.lf.mm.activity.content.View.OnRefreshListener, Callback,
		AdapterView.OnItemClickListener {

	private final RankingListActivity activity;

	private final AutoListView listView;

	RankingLoader(RankingListActivity activity, AutoListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onRefresh() {
		ServerRequest.post(activity, "ranking", new JSONObject(), this);
	}

	@Override
	public void onSuccess(Object result) {
		JSONArray array = (JSONArray) result;
		activity.listAdapter.items.clear();
		for (int i = 0; i < array.length(); i++) {
			activity.listAdapter.items.add(RankingItem.fromJson(array.optJSONObject(i)));
		}
		if (!activity.listAdapter.isEmpty()) {
			// The header shows the first item's picture, and the same picture as its background.
			String url = ((RankingItem) activity.listAdapter.getItem(0)).getImageUrl();
			ImageLoader.getInstance(activity).load(url, url,
					new RankingBackgroundCallback(activity, activity.headerBackground));
			ImageLoader.getInstance(activity).load(url, url,
					new RankingImageBlurCallback(activity, activity.headerImage));
		}
		onFailure(0, null);
	}

	/** Ends a pull, or only redraws after the first load. */
	@Override
	public void onFailure(int code, String message) {
		activity.handler.obtainMessage(listView.isRefreshing() ? 2 : 1, listView).sendToTarget();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.itemListener.onItemClick(parent, parent.getItemAtPosition(position));
	}
}

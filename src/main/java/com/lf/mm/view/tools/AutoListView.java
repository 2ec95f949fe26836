package com.lf.mm.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lf.mm.activity.content.View.OnRefreshListener;

/**
 * A list that asks its listener to refresh when it is pulled down from its top.
 */
public class AutoListView extends ListView {

	private static final float PULL_DISTANCE = 100f;

	private OnRefreshListener refreshListener;
	private Runnable loader;
	private float downY = -1;
	private boolean refreshing;

	public AutoListView(Context context) {
		super(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** What refresh() runs to reload the list; the load ends with onRefreshComplete(). */
	public void setLoader(Runnable loader) {
		this.loader = loader;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Reloads the list through the loader; the pull shows until onRefreshComplete(). */
	public void refresh() {
		if (loader != null) {
			refreshing = true;
			loader.run();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			downY = -1;
		}
		return super.onTouchEvent(ev);
	}
}

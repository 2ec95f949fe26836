package com.lf.mm.activity.content;

/**
 * Holds the pull-to-refresh listener of the app's list views.
 */
public final class View {

	private View() {
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}

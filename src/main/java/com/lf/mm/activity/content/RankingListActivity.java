/*
 * Builds the ranking screen: three AutoListView pages, each with its own RankingLoader for pull
 * refresh and item clicks, sit in a ViewPager whose page changes go to RankingPageChangeListener.
 * All three pages share one RowAdapter, so whichever loader answers last fills every page. Only
 * the first page's loader runs at creation. The loaders reach the shared handler and item listener
 * through this activity's fields.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.R;
import com.lf.mm.activity.content.listener.RankingItemListener;
import com.lf.mm.view.tools.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking screen: three pages of the server's ranking items under three tabs, a header picture,
 * and buttons to invite friends and to open the new tasks.
 */
public final class RankingListActivity extends Activity {

	List<View> pageViews = new ArrayList<View>();
	View currentPage;
	TextView firstTab;
	TextView secondTab;
	TextView thirdTab;
	/**
	 * One adapter serves all pages; each load clears and refills its items list.
	 */
	final RowAdapter listAdapter = new RowAdapter();
	RankingRefreshHandler handler;
	RankingItemListener itemListener;
	ImageView headerBackground;
	ImageView headerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "ranking_list"));
		firstTab = (TextView) findViewById(R.id(this, "ranking_tab_first"));
		secondTab = (TextView) findViewById(R.id(this, "ranking_tab_second"));
		thirdTab = (TextView) findViewById(R.id(this, "ranking_tab_third"));
		headerBackground = (ImageView) findViewById(R.id(this, "ranking_background"));
		headerImage = (ImageView) findViewById(R.id(this, "ranking_image"));
		findViewById(R.id(this, "ranking_invite")).setOnClickListener(new OpenInviteFriendListener(this));
		findViewById(R.id(this, "ranking_new_task")).setOnClickListener(new OpenNewTaskListener(this));
		// handler and itemListener are set before the first refresh below, since a loader's answer
		// posts to handler.
		handler = new RankingRefreshHandler(this);
		itemListener = new RankingItemClickListener(this);

		RankingLoader firstLoader = null;
		for (int i = 0; i < 3; i++) {
			AutoListView list = new AutoListView(this);
			RankingLoader loader = new RankingLoader(this, list);
			list.setAdapter(listAdapter);
			list.setOnRefreshListener(loader);
			list.setOnItemClickListener(loader);
			pageViews.add(list);
			// Keeps the first page's loader, so that page starts loading once the pager is set up.
			if (firstLoader == null) {
				firstLoader = loader;
			}
		}
		ViewPager pager = (ViewPager) findViewById(R.id(this, "ranking_pager"));
		pager.setAdapter(new RankingPagerAdapter(pageViews));
		pager.setOnPageChangeListener(new RankingPageChangeListener(this));
		currentPage = pageViews.get(0);
		selectTab(firstTab);
		firstLoader.onRefresh();
	}

	void selectTab(TextView tab) {
		// Exactly one tab ends up selected: passing secondTab selects it and clears the other two.
		firstTab.setSelected(tab == firstTab);
		secondTab.setSelected(tab == secondTab);
		thirdTab.setSelected(tab == thirdTab);
	}
}

package com.lf.mm.activity.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lf.mm.view.tools.AutoListView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The ranking screens, on ranking items handed to the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest extends ScreensTestBase {

	private RankingListActivity open(String... urls) throws Exception {
		for (int i = 0; i < urls.length; i++)
			server.addRankingItem(new JSONObject().put("type", i + 1).put("image_url", urls[i]).put("awarded", "iPhone"));
		RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
		await(() -> activity.listAdapter.getCount() == urls.length);
		return activity;
	}

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rankingShowsItemsPagesTabsPicturesAndButtons() throws Exception {
		RankingListActivity activity = open(png());
		await(() -> ((ImageView) find(activity, "ranking_image")).getDrawable() != null);
		assertTrue(find(activity, "ranking_background").getBackground() instanceof BitmapDrawable);
		assertTrue(activity.firstTab.isSelected());
		((ViewPager) find(activity, "ranking_pager")).setCurrentItem(2);
		assertEquals(activity.pageViews.get(2), activity.currentPage);
		assertTrue(activity.thirdTab.isSelected() && !activity.firstTab.isSelected());
		find(activity, "ranking_invite").performClick();
		assertEquals(InviteFriendActivity.class.getName(), started(activity));
		find(activity, "ranking_new_task").performClick();
		assertEquals(NewTaskListActivity.class.getName(), started(activity));
		// pulling a list down loads the items again and ends the pull (message 2)
		server.addRankingItem(new JSONObject().put("type", 2));
		AutoListView list = (AutoListView) activity.pageViews.get(0);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
		assertTrue(list.isRefreshing());
		await(() -> !list.isRefreshing() && activity.listAdapter.getCount() == 2);
	}

	@Test
	public void onlyAShaiDanItemOnTheFirstPageOpensTheShaiDanScreen() throws Exception {
		RankingListActivity activity = open(png(), png());
		AutoListView first = (AutoListView) activity.pageViews.get(0);
		first.performItemClick(null, 1, 1);
		((AutoListView) activity.pageViews.get(2)).performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		first.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RankingListShaiDanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(png(), intent.getStringExtra("image_url"));
		assertEquals("iPhone", intent.getStringExtra("awared"));
	}

	@Test
	public void failingPictureLeavesTheBackground() throws Exception {
		RankingListActivity activity = open(png() + ".none");
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(find(activity, "ranking_background").getBackground() instanceof ColorDrawable);
		assertNull(((ImageView) find(activity, "ranking_image")).getDrawable());
	}

	private ImageView shaiDan(String url) throws Exception {
		Intent intent = new Intent(context, RankingListShaiDanActivity.class).putExtra("image_url", url);
		Activity activity = Robolectric.buildActivity(RankingListShaiDanActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog(); // the loading dialog was shown
		await(() -> !dialog.isShowing());
		return (ImageView) find(activity, "shai_dan_image");
	}

	@Test
	public void shaiDanScreenShowsThePictureAndClosesTheDialogEvenWhenItFails() throws Exception {
		assertNotNull(shaiDan(png()).getDrawable());
		assertNull(shaiDan(png() + ".none").getDrawable());
	}

	@Test
	public void screenShotIsSavedAsAnImageAndTheScreenCloses() {
		ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
		find(activity, "screen_shot_save").performClick();
		assertTrue(activity.isFinishing());
		File[] shots = new File(context.getFilesDir(), "screenshots").listFiles();
		assertEquals(1, shots.length);
		assertNotNull(BitmapFactory.decodeFile(shots[0].getPath()));
	}
}

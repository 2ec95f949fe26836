/*
 * Tests the ranking list, its ShaiDan picture screen and the screenshot screen. Ranking items come
 * from the Server rule, and pictures load from png() or from a failing url made by appending
 * .none. Checks cover tabs and pages, pull to refresh, item clicks and the saved screenshot.
 */
package com.lf.mm.activity.content;

import static com.renrerel.jianzhi.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lf.mm.view.tools.AutoListView;
import com.renrerel.jianzhi.TestSupport.*;

import java.io.File;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The ranking screens. */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {
	private final Application context = RuntimeEnvironment.getApplication();
	@Rule
	public final Server server = new Server();

	/**
	 * Adds one item per url with types 1, 2, ... and waits until the adapter holds that many.
	 */
	private RankingListActivity open(String... urls) throws Exception {
		for (int i = 0; i < urls.length; i++)
			server.app.addRankingItem(new JSONObject().put("type", i + 1).put("image_url", urls[i]).put("awarded", "iPhone"));
		var activity = Robolectric.setupActivity(RankingListActivity.class);
		await(() -> activity.listAdapter.getCount() == urls.length);
		return activity;
	}

	@Test
	public void rankingShowsItemsPagesTabsPicturesAndButtons() throws Exception {
		var activity = open(png());
		await(() -> ((ImageView) find(activity, "ranking_image")).getDrawable() != null);
		// A loaded picture also replaces the background with a BitmapDrawable; after a failure it
		// stays a ColorDrawable.
		assertTrue(find(activity, "ranking_background").getBackground() instanceof BitmapDrawable);
		assertTrue(activity.firstTab.isSelected());
		((ViewPager) find(activity, "ranking_pager")).setCurrentItem(2);
		// Page 2 becomes currentPage and selects the third tab, deselecting the first.
		assertEquals(activity.pageViews.get(2), activity.currentPage);
		assertTrue(activity.thirdTab.isSelected() && !activity.firstTab.isSelected());
		find(activity, "ranking_invite").performClick();
		assertEquals(InviteFriendActivity.class.getName(), nextStarted());
		find(activity, "ranking_new_task").performClick();
		assertEquals(NewTaskListActivity.class.getName(), nextStarted());
		// pulling a list down reloads the items and ends the pull
		server.app.addRankingItem(new JSONObject().put("type", 2));
		// The item added above makes the reloaded count 2.
		var list = (AutoListView) activity.pageViews.get(0);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Down at y 10 and up at y 400, 100 ms later, is a 390 px pull, enough to start a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
		assertTrue(list.isRefreshing());
		await(() -> !list.isRefreshing() && activity.listAdapter.getCount() == 2);
	}

	@Test
	public void onlyAShaiDanItemOnTheFirstPageOpensTheShaiDanScreen() throws Exception {
		var activity = open(png(), png());
		var first = (AutoListView) activity.pageViews.get(0);
		// Position 1 on the first page and position 0 on the third page open nothing; only
		// position 0 on the first page opens the ShaiDan screen.
		first.performItemClick(null, 1, 1);
		((AutoListView) activity.pageViews.get(2)).performItemClick(null, 0, 0);
		assertNull(nextIntent());
		first.performItemClick(null, 0, 0);
		var intent = nextIntent();
		assertEquals(RankingListShaiDanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(png(), intent.getStringExtra("image_url"));
		// The extra key is awared, spelled as the screen reads it.
		assertEquals("iPhone", intent.getStringExtra("awared"));
	}

	@Test
	public void failingPictureLeavesTheBackground() throws Exception {
		var activity = open(png() + ".none");
		// A fixed wait gives the loader thread time to fail; idling the looper then runs the null
		// result it posted.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(find(activity, "ranking_background").getBackground() instanceof ColorDrawable);
		assertNull(((ImageView) find(activity, "ranking_image")).getDrawable());
	}

	private ImageView shaiDan(String url) {
		var intent = new Intent(context, RankingListShaiDanActivity.class).putExtra("image_url", url);
		var activity = Robolectric.buildActivity(RankingListShaiDanActivity.class, intent).setup().get();
		// Read right after setup, before the picture has arrived.
		var dialog = ShadowDialog.getLatestDialog(); // the loading dialog was shown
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
		var activity = Robolectric.setupActivity(ScreenShotActivity.class);
		find(activity, "screen_shot_save").performClick();
		assertTrue(activity.isFinishing());
		// Exactly one file under files/screenshots, and it decodes as a bitmap.
		var shots = new File(context.getFilesDir(), "screenshots").listFiles();
		assertEquals(1, shots.length);
		assertNotNull(BitmapFactory.decodeFile(shots[0].getPath()));
	}
}

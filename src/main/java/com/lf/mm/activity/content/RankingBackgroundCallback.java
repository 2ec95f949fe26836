/*
 * Image-load callback that sets a loaded bitmap as the background of the given ImageView. The
 * bitmap is wrapped in a BitmapDrawable built with the RankingListActivity's resources, so density
 * scaling applies. A null bitmap leaves the view unchanged.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.BitmapRequestCallBack;

final class RankingBackgroundCallback implements BitmapRequestCallBack {

	private RankingListActivity activity;

	private final ImageView imageView;

	RankingBackgroundCallback(RankingListActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onResult(Bitmap bitmap, Object tag) {
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(this.activity
					.getResources(), bitmap);
			this.imageView.setBackgroundDrawable(drawable);
		}
	}

}

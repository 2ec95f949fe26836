/*
 * Image-load callback that combines a loaded bitmap with the ssmm_image_screenshot_mask drawable
 * through BitmapUtils.computeBitmap and shows the result in the given ImageView. A null bitmap
 * does nothing.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lf.controler.tools.BitmapUtils;
import com.lf.view.tools.imagecache.BitmapRequestCallBack;
import com.fentalix.tool.R;

final class RankingImageBlurCallback implements BitmapRequestCallBack {

	private RankingListActivity activity;

	private final ImageView imageView;

	RankingImageBlurCallback(RankingListActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onResult(Bitmap bitmap, Object tag) {
		if (bitmap != null) {
			Bitmap border = BitmapFactory.decodeResource(this.activity
					.getResources(), R.drawable(this.activity.getApplicationContext(),
							"ssmm_image_screenshot_mask"));
			this.imageView.setImageBitmap(BitmapUtils.computeBitmap(bitmap, border));
			// The mask bitmap is decoded again on every call and recycled once the combined image
			// has been set.
			border.recycle();
		}
	}

}

/*
 * Image-load callback for TaskImagePreActivity. A loaded bitmap is added to the activity's bitmaps
 * list and set on every ImageView whose tag equals the result's URL. Null bitmaps are ignored.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.BitmapRequestCallBack;

import java.util.ArrayList;

final class TaskImageLoadCallback implements BitmapRequestCallBack {

	private TaskImagePreActivity activity;
	
	TaskImageLoadCallback(TaskImagePreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Bitmap bitmap, Object url) {
		if (bitmap != null) {
			// 刷新页面
			this.activity.bitmaps.add(bitmap);
			ArrayList<ImageView> imageViews = this.activity.imageViews;
			for (ImageView imageView : imageViews) {
				String originUrl = (String) imageView.getTag();
				String resultUrl = (String) url;
				// Every view with a matching tag is updated, so one URL shown in two views fills
				// both.
				if (originUrl.equals(resultUrl)) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

}

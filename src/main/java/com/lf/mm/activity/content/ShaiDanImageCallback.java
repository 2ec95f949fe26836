/*
 * Image-load callback for RankingListShaiDanActivity that shows a loaded bitmap in the given
 * ImageView. It then dismisses the loading dialog.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lf.mm.view.tools.LoadingDialog;
import com.lf.view.tools.imagecache.BitmapRequestCallBack;

final class ShaiDanImageCallback implements BitmapRequestCallBack {

	private final LoadingDialog dialog;
	
	private final ImageView imageView;
	
	ShaiDanImageCallback(RankingListShaiDanActivity activity, ImageView imageView, LoadingDialog loadingDialog) {
		this.imageView = imageView;
		this.dialog = loadingDialog;
	}
	
	@Override
	public void onResult(Bitmap bitmap, Object tag) {
		if(bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
		}
		// Dismissing outside the null check closes the dialog even after a failed load.
		this.dialog.dismiss();
	}

}

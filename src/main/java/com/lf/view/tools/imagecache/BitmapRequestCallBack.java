package com.lf.view.tools.imagecache;

import android.graphics.Bitmap;

public interface BitmapRequestCallBack {
	/** On the main thread; bitmap is null when the url could not be read as an image. */
	void onResult(Bitmap bitmap, Object tag);
}

/*
 * Lays out one image view per url in the "image_urls" extra, in the given order, and then asks
 * ImageLoader to load each url with a shared TaskImageLoadCallback. Each view is tagged with its
 * url, the same string passed to load as the key.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentalix.tool.R;
import com.lf.view.tools.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews a task's images: one image view per url in the "image_urls" extra.
 */
public final class TaskImagePreActivity extends Activity {

	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Holds the views in the same order as the urls.
	 */
	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "task_image_pre"));
		ViewGroup list = (ViewGroup) findViewById(R.id(this, "task_image_pre_list"));
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		// Without the extra, the list stays empty.
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			ImageView imageView = new ImageView(this);
			imageView.setTag(url);
			imageView.setAdjustViewBounds(true);
			imageViews.add(imageView);
			list.addView(imageView);
		}
		TaskImageLoadCallback callback = new TaskImageLoadCallback(this);
		// Loads start only after every view exists.
		for (String url : urls) {
			ImageLoader.getInstance(this).load(url, url, callback);
		}
	}
}

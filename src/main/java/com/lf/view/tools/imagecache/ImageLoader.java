/*
 * Loads one bitmap per call from a url on a new background thread and hands the result, or null on
 * any failure, to the callback on the main thread. Every call shares the one lazily created
 * instance and its main-looper handler, and calls are not queued, limited or cancelled.
 */
package com.lf.view.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * The one image loader: reads a url (http(s) or file) on a background thread and answers on the main
 * thread.
 */
public final class ImageLoader {
	private static ImageLoader instance;
	/**
	 * Bound to the main looper, so callbacks run on the main thread whichever thread called load.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	/**
	 * Synchronized so two threads cannot both see null and each build an instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public void load(final String url, final Object tag, final BitmapRequestCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null when the url is malformed, the read fails, or decodeStream cannot
				// decode the data.
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						// Runs even when decoding throws, so the stream is closed on every path.
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// bitmap is reassigned above, so the inner Runnable needs this final copy.
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onResult(result, tag);
					}
				});
			}
		}, "image").start();
	}
}

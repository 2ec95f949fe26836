/*
 * Starts downloading a share image from its constructor and lets callers queue actions until that
 * download ends. The file lies in the cache's "share" folder, named by the hex hash of the url, so
 * equal urls map to the same file. Every download event goes to DownloadCleanupListener first.
 * When the download ends, the flag and the queued actions are handled on the main thread;
 * getImageFile throws IOException while no file exists, whether the download is still running or
 * failed.
 */
package com.lf.mm.control.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.download.DownloadListener;
import com.lf.controler.tools.download.DownloadManager;
import com.lf.controler.tools.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The image of a share: its url is downloaded to the cache at once; a share waits for the download to end. */
public final class ShareImage {
	private final File file;
	private final List<Runnable> waiting = new ArrayList<>();
	/**
	 * Written only inside the main-thread post; whenDownloaded reads it and the plain ArrayList
	 * without a lock, so callers stay on the main thread.
	 */
	private boolean over;

	public ShareImage(Context context, String url) {
		file = new File(new File(context.getCacheDir(), "share"), Integer.toHexString(url.hashCode()));
		final DownloadCleanupListener cleanup = new DownloadCleanupListener(this);
		final Handler handler = new Handler(Looper.getMainLooper());
		DownloadManager.getInstance(context).download(new DownloadTask(url, file.getPath()), new DownloadListener() {
			@Override
			public void onDownloadStart(DownloadTask task) {
				cleanup.onDownloadStart(task);
			}

			@Override
			public void onDownloadRefresh(DownloadTask task, int progress) {
				cleanup.onDownloadRefresh(task, progress);
			}

			@Override
			public void onDownloadPause(DownloadTask task) {
				cleanup.onDownloadPause(task);
			}

			@Override
			public void onDownloadOver(int state, DownloadTask task, InputStream is) {
				cleanup.onDownloadOver(state, task, is);
				// Posting to the main looper moves the flag, the queued actions and the queue
				// clearing onto the main thread, whichever thread reports the end.
				handler.post(new Runnable() {
					@Override
					public void run() {
						over = true;
						for (Runnable action : waiting)
							action.run();
						waiting.clear();
					}
				});
			}
		});
	}

	/** Runs the action on the main thread once the download has ended, in whatever state. */
	void whenDownloaded(Runnable action) {
		if (over)
			action.run();
		else
			waiting.add(action);
	}

	public File getImageFile() throws IOException {
		if (!file.isFile())
			throw new IOException("share image not downloaded: " + file);
		return file;
	}
}

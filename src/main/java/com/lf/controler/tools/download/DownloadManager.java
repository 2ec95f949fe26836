/*
 * Downloads a task's URL into the file at its path on a new thread for each call, and reports
 * start, percent progress and the final state to the listener from that thread. On success the
 * listener gets a stream on the saved file. That stream is closed as soon as onDownloadOver
 * returns, so it must be read inside that call. An IOException during connect or copy ends with
 * STATE_FAILED and a null stream.
 */
package com.lf.controler.tools.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The one downloader: each task runs on its own background thread and reports to its listener there.
 */
public final class DownloadManager {
	// States of onDownloadOver: -3 done and kept, -1 failed (url unreadable or file unwritable).
	public static final int STATE_DONE = -3;
	public static final int STATE_FAILED = -1;

	private static DownloadManager instance;

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	public void download(final DownloadTask task, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(task, listener);
			}
		}, "download").start();
	}

	private void fetch(DownloadTask task, DownloadListener listener) {
		listener.onDownloadStart(task);
		File file = new File(task.mPath);
		// Parent folders are made first, so the file can be opened in a new folder; if they cannot
		// be made, the open fails with an IOException.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try {
			URLConnection connection = new URL(task.mUrl).openConnection();
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// Progress is reported only when the server sent a length: 8192 bytes of 32768
					// gives 25 percent, and a missing length of -1 gives no refresh calls.
					if (length > 0)
						listener.onDownloadRefresh(task, (int) (done * 100 / length));
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			listener.onDownloadOver(STATE_FAILED, task, null);
			return;
		}
		InputStream saved = null;
		try {
			saved = new FileInputStream(file);
		} catch (IOException e) {
			// the file is gone already: the listener gets no stream
		}
		try {
			listener.onDownloadOver(STATE_DONE, task, saved);
		} finally {
			if (saved != null)
				try {
					saved.close();
				} catch (IOException e) {
				}
		}
	}
}

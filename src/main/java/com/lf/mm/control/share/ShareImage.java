package com.lf.mm.control.share;

import android.content.Context;

import com.lf.controler.tools.download.DownloadManager;
import com.lf.controler.tools.download.DownloadTask;

import java.io.File;
import java.io.IOException;

/** The image of a share: its url is downloaded to the cache at once. */
public final class ShareImage {
	private final File file;

	public ShareImage(Context context, String url) {
		file = new File(new File(context.getCacheDir(), "share"), Integer.toHexString(url.hashCode()));
		DownloadManager.getInstance(context).download(new DownloadTask(url, file.getPath()), new DownloadCleanupListener(this));
	}

	public File getImageFile() throws IOException {
		if (!file.isFile())
			throw new IOException("share image not downloaded: " + file);
		return file;
	}
}

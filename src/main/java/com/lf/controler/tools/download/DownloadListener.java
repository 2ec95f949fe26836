package com.lf.controler.tools.download;

import java.io.InputStream;

public interface DownloadListener {
	void onDownloadStart(DownloadTask task);

	void onDownloadRefresh(DownloadTask task, int percent);

	void onDownloadPause(DownloadTask task);

	/** state is one of DownloadManager's STATE_ codes; the stream reads the saved file when done. */
	void onDownloadOver(int state, DownloadTask task, InputStream stream);
}

package com.lf.controler.tools.download;

/**
 * One download: the url is read and written to the file at mPath.
 */
public class DownloadTask {
	public String mUrl;
	public String mPath;

	public DownloadTask(String url, String path) {
		mUrl = url;
		mPath = path;
	}
}

/*
 * Deletes the file of a download that ends in any state other than done, so no partial file stays
 * on disk. The start, refresh and pause callbacks do nothing, and the constructor keeps no
 * reference to its argument.
 */
package com.lf.mm.control.share;

import com.lf.controler.tools.download.DownloadListener;
import com.lf.controler.tools.download.DownloadManager;
import com.lf.controler.tools.download.DownloadTask;

import java.io.File;
import java.io.InputStream;

final class DownloadCleanupListener implements DownloadListener {
    DownloadCleanupListener(ShareImage image) {
    }

    @Override
    public final void onDownloadStart(DownloadTask task) {
    }

    @Override
    public final void onDownloadRefresh(DownloadTask task, int percent) {
    }

    @Override
    public final void onDownloadPause(DownloadTask task) {
    }

    @Override
    public final void onDownloadOver(int state, DownloadTask task, InputStream is) {
        // Remove the downloaded file unless the download is done
        if (state != DownloadManager.STATE_DONE) {
            // The delete result is ignored, so a file that is absent or cannot be removed passes
            // silently.
            new File(task.mPath).delete();
        }
    }
}

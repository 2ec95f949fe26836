package com.lf.mm.control.share;

import com.lf.controler.tools.download.DownloadListener;
import com.lf.controler.tools.download.DownloadTask;

import java.io.File;
import java.io.InputStream;

/**
 * Only the end of a download is handled; start, refresh and pause events are ignored.
 */
final class DownloadCleanupListener implements DownloadListener {
    DownloadCleanupListener(ShareImage image) {
    }

    @Override
    public final void onDownloadStart(DownloadTask task) {
    }

    @Override
    public final void onDownloadRefresh(DownloadTask task, int Arg) {
    }

    @Override
    public final void onDownloadPause(DownloadTask task) {
    }

    @Override
    public final void onDownloadOver(int state, DownloadTask task, InputStream is) {
        // Remove the downloaded file unless the task ended with state -3
        if (state != -3) {
            // The delete result is not checked, so a missing file raises no error.
            new File(task.mPath).delete();
        }
    }
}

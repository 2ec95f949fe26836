/*
 * Shares to the QZone app by launching its publish activity directly with a send intent, then
 * reports the outcome to the shared content. If that app is not installed, onClick does nothing
 * and reports nothing. With an image, the intent carries the image file as a stream; otherwise it
 * is plain text.
 */
package com.lf.mm.control.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lf.controler.tools.ApkUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.IOException;

/**
 * qzone分享监听器
 *
 */
final class QZoneShareListener implements SocializeListeners.OnSnsPlatformClickListener {
    private final Activity activity;
    private ShareContent shareContent;

    QZoneShareListener(ShareContent c, Activity activity) {
        shareContent = c;
        this.activity = activity;
    }

    @Override
    public final void onClick(Context context, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
        if (ApkUtil.isInstall(activity, "com.qzone")) {
            int imageTitleDesc; // 1 when an image is set, otherwise 0
            if (shareContent.shareImage != null) {
                imageTitleDesc = 1;
            } else {
                imageTitleDesc = 0;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The new-task flag is needed because the intent is started from the application
            // context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.qzone",
                    "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
            if (imageTitleDesc == 1) {
                intent.setType("image/*");
                try {
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(shareContent.shareImage.getImageFile()));
                } catch (IOException e) {
                    // If the image file cannot be obtained, the share ends with code 0 and no
                    // activity is started.
                    e.printStackTrace();
                    shareContent.onComplete(SHARE_MEDIA.QZONE, 0, socializeEntity);
                    return;
                }
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_TEXT, shareContent.text);
            intent.putExtra(Intent.EXTRA_TITLE, shareContent.title);
            this.activity.getApplicationContext().startActivity(intent);
            // Code 200 is reported once the activity is launched, before the user has actually
            // posted anything.
            shareContent.onComplete(SHARE_MEDIA.QZONE, 200, socializeEntity);
        }
    }
}

/*
 * Handles a platform click by doing nothing, so nothing is posted and no result is reported; the
 * constructor ignores its content argument.
 */
package com.lf.mm.control.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 一个什么操作都不做分享处理
 *
 */
final class NoOpPlatformClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    NoOpPlatformClickListener(ShareContent content) {
    }

    @Override
    public final void onClick(Context context, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
    }
}

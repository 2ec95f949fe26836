// Stand-in for the Umeng social SDK's listener interfaces.
package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * Listeners for sign-in, platform data and shares; UMServiceFactory calls onStart before
 * onComplete or onCancel.
 */
public class SocializeListeners {
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA media);

		void onComplete(Bundle bundle, SHARE_MEDIA media);

		void onError(SocializeException e, SHARE_MEDIA media);

		void onCancel(SHARE_MEDIA media);
	}

	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
	}

	public interface OnSnsPlatformClickListener {
		void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
	}
}

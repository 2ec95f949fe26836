package com.lf.mm.view.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short tips to the user.
 */
public final class TipToast {

	public void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}

/*
 * A dialog with no title whose content is a padded TextView showing the message. The two flags
 * pass straight to setCancelable and setCanceledOnTouchOutside.
 */
package com.lf.mm.view.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog that shows a waiting message.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView text = new TextView(context);
		// setPadding takes pixels, so this margin looks smaller on denser screens.
		text.setPadding(40, 40, 40, 40);
		text.setText(message);
		setContentView(text);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}
}

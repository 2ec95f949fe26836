/*
 * Click handler that captures ScreenShotActivity's image with takeShot() and hands it to
 * ScreenShotManager.save. It then finishes the activity, so the shot is always taken before the
 * screen closes.
 */
package com.lf.mm.activity.content;

import android.view.View;

import com.lf.mm.activity.tools.ScreenShotManager;

final class ScreenShotSaveListener implements View.OnClickListener {

	private ScreenShotActivity activity;
	
	ScreenShotSaveListener(ScreenShotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ScreenShotManager.getInstance(this.activity).save(
				this.activity.takeShot());
		this.activity.finish();
	}

}

package com.lf.mm.activity.content;

import android.view.View;
import android.view.animation.Animation;

final class TaskAnimationListener implements Animation.AnimationListener {

	private TaskActivity activity;
	
	TaskAnimationListener(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// infoDialog must be non-null here; GONE also frees its layout space before showNextInfo
		// runs.
		this.activity.infoDialog.getView().setVisibility(View.GONE);
    	TaskActivity.showNextInfo(activity);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}

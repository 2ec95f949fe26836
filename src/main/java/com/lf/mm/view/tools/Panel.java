package com.lf.mm.view.tools;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A part of a screen shown and closed like a dialog; with a hide listener it fades out.
 */
public final class Panel {

	private final View view;
	private final Animation.AnimationListener hideListener;

	public Panel(View view, Animation.AnimationListener hideListener) {
		this.view = view;
		this.hideListener = hideListener;
	}

	public View getView() {
		return view;
	}

	public void show() {
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
	}

	/** The hide listener makes the view GONE when the fade ends. */
	public void close() {
		if (hideListener == null) {
			view.setVisibility(View.GONE);
			return;
		}
		Animation hide = new AlphaAnimation(1f, 0f);
		hide.setDuration(300);
		hide.setAnimationListener(hideListener);
		view.startAnimation(hide);
	}
}

/*
 * Relays a points answer to the wall's listener by posting to the wall's main-looper handler, so
 * the listener runs on the main thread. With no listener set, nothing is posted.
 */
package com.garnetec.control.task;

import com.lf.mm.control.core.Callback;

/** Reports the Waps points result to the wall's listener. */
final class WapsPointsCallback implements Callback {
	private final WapsPointsListener pointsListener;

	WapsPointsCallback(WapsPointsListener pointsListener) {
		this.pointsListener = pointsListener;
	}

	@Override
	public void onFailure(int code, final String message) {
		final TaskWapsWall wall = pointsListener.wall;
		// The listener is checked on the calling thread before posting, and read again when the
		// post runs.
		if (wall.listener != null)
			wall.handler.post(new Runnable() {
				@Override
				public void run() {
					wall.listener.onTaskFailed(wall.task, message);
				}
			});
	}

	@Override
	public void onSuccess(Object result) {
		final TaskWapsWall wall = pointsListener.wall;
		if (wall.listener != null)
			wall.handler.post(new Runnable() {
				@Override
				public void run() {
					wall.listener.onTaskSuccess(wall.task);
				}
			});
	}
}

package com.garnetec.control.task;

/** The Waps SDK could not update the points. */
final class WapsFailedRunnable implements Runnable {
	private final WapsPointsListener pointsListener;

	WapsFailedRunnable(WapsPointsListener pointsListener) {
		this.pointsListener = pointsListener;
	}

	@Override
	public void run() {
		TaskWapsWall wall = pointsListener.wall;
		wall.listener.onTaskFailed(wall.task, "points update failed");
	}
}

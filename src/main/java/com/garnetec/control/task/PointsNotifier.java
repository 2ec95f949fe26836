/*
 * Receives a reward-wall points notification and only logs it; the constructor ignores the wall
 * argument and keeps no state.
 */
package com.garnetec.control.task;

import android.util.Log;

import com.datouniao.AdPublisher.ReceiveNotifier;

final class PointsNotifier implements ReceiveNotifier {

	PointsNotifier(TaskDatouniaoWall wall) {
	}

	@Override
	public void GetReceiveResponse(String sFromRewardWall, float float1, float float2, String sMessage, String sDefMessage) {
		Log.e("demo test", "获得积分通知");
	}

}

/*
 * Click handler on the ranking screen that opens InviteFriendActivity from the RankingListActivity
 * it was built with. It passes no extras and leaves the ranking activity running.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

final class OpenInviteFriendListener implements View.OnClickListener {

	private RankingListActivity activity;
	
	OpenInviteFriendListener(RankingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent_invite_friend = new Intent(
				this.activity,
				InviteFriendActivity.class);
		this.activity.startActivity(intent_invite_friend);
	}

}

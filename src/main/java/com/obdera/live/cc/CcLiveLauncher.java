/*
 * Starts the live-play activity with the room, viewer and introduction passed as Intent extras.
 */
package com.obdera.live.cc;

import android.content.Context;
import android.content.Intent;

import com.obdera.webcastgb.ui.PcLivePlayActivity;

/** Opens a live room of the CC live platform for the signed-in viewer. */
public class CcLiveLauncher {

	public static void startLive(Context context, String roomId, String userId, String viewerName, String liveIntro) {
		// No new-task flag is added, so the context should be an Activity.
		Intent intent = new Intent(context, PcLivePlayActivity.class);
		// The extra keys are the names the play activity reads back, so they must not change on
		// one side only.
		intent.putExtra("roomId", roomId);
		intent.putExtra("userId", userId);
		intent.putExtra("viewerName", viewerName);
		intent.putExtra("liveIntro", liveIntro);
		context.startActivity(intent);
	}
}

/*
 * Starts the replay activity with the room, viewer and recording identifiers passed as Intent
 * extras.
 */
package com.obdera.live.launch;

import android.content.Context;
import android.content.Intent;

import com.obdera.webcastgb.ui.ReplayActivity;

/** Opens the recorded replay of a CC live room. */
public class LiveRoomLauncher {

	public static void enterRoom(Context context, String roomId, String userId, String viewerName,
			String liveId, String recordId, String liveIntro) {
		// As in the live launcher, no new-task flag is set, so the context should be an Activity.
		Intent intent = new Intent(context, ReplayActivity.class);
		// These extra names are the keys the replay activity reads, so both sides must use the
		// same strings.
		intent.putExtra("roomId", roomId);
		intent.putExtra("userId", userId);
		intent.putExtra("viewerName", viewerName);
		intent.putExtra("liveId", liveId);
		intent.putExtra("recordId", recordId);
		intent.putExtra("liveIntro", liveIntro);
		context.startActivity(intent);
	}
}

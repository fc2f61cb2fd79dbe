package com.obdera.webcast.media;

import android.content.Context;
import android.widget.MediaController;

/** The platform media controller for the live video; a live stream shows no seek buttons. */
public class AndroidMediaController extends MediaController {

	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}
}

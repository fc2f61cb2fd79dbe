/*
 * Fills the introduction page with a scrolling text view whose content is the live room's name,
 * for live sessions, followed by the introduction, all rendered as HTML.
 */
package com.obdera.live.page;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;

/** The introduction page of the live room: the room's name and the course's introduction (HTML or text). */
public class IntroController {

	private final Context context;
	private final ViewGroup page;
	private final boolean isLive;
	private final String intro;

	public IntroController(Context context, android.view.View page, boolean isLive, String intro) {
		this.context = context;
		// Any ViewGroup is accepted as the page.
		this.page = (ViewGroup) page;
		this.isLive = isLive;
		this.intro = intro;
	}

	public void init() {
		ScrollView scroll = new ScrollView(context);
		TextView text = new TextView(context);
		// Padding of 12 density-independent pixels; at a screen density of 2 that is 24 pixels.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		StringBuilder sb = new StringBuilder();
		if (isLive) {
			String name = DWLive.getInstance().getRoomInfo().getName();
			if (name != null && name.length() > 0) {
				// The room name is added in bold only when this is a live session and the name is
				// non-empty.
				sb.append("<b>").append(name).append("</b><br/>");
			}
		}
		// A null or empty introduction is replaced by "暂无简介".
		sb.append(intro == null || intro.length() == 0 ? "暂无简介" : intro);
		// The whole text is parsed as HTML, so plain line breaks in the introduction collapse;
		// only tags such as br break lines.
		text.setText(Html.fromHtml(sb.toString()));
		scroll.addView(text);
		page.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}

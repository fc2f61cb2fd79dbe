/*
 * Gives four view resource ids the plain names titleId, buttonId, textId and imageId, so callers
 * refer to these names instead of the ids themselves.
 */
package com.obdera.res;

import com.obdera.yuanjian.R;

/**
 *  
 * 资源ID
 */
public final class ViewIds {
	public static final int titleId = R.id.title_version_tv;
	public static final int buttonId = R.id.ccvideo_starbar_time;
	public static final int textId = R.id.text_view;
	public static final int imageId = R.id.ccvideo_vodfrag_title;
}

/*
 * Exposes one drawable resource id as the constant mainIcon.
 */
package com.obdera.res;

import com.obdera.yuanjian.R;

/**
 * 资源ID
 * 
 */
public final class DrawableIds {

	public static final int mainIcon = R.drawable.taoying_back_selector;
}

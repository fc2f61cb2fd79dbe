package com.obdera.res;

/**
 * 资源ID
 * 
 */
public final class DrawableIds {

	public static final int mainIcon = R.drawable.taoying_back_selector;
}

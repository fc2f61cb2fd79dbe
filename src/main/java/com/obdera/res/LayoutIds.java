package com.obdera.res;

/**
 * 
 * 资源ID
 */
public final class LayoutIds {
	public static final int mainLayout = R.layout.taoying_search;
}

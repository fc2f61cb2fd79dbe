/*
 * Exposes one layout resource id as the constant mainLayout.
 */
package com.obdera.res;

import com.obdera.yuanjian.R;

/**
 * 
 * 资源ID
 */
public final class LayoutIds {
	public static final int mainLayout = R.layout.taoying_search;
}

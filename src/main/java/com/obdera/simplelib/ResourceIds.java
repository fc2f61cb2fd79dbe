/*
 * Republishes two layout resource IDs from the app's R class as public constants.
 */
package com.obdera.simplelib;

import com.obdera.yuanjian.R;

public final class ResourceIds {
  
  public static final int resIdFirst = R.layout.xlistview_footer;
  
  public static final int resIdSecond = R.layout.xlistview_header;
}

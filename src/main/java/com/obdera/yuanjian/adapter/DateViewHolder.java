/*
 * Caches the single label view of a week row for reuse.
 */
package com.obdera.yuanjian.adapter;

import android.widget.TextView;

class DateViewHolder {
	public TextView label;
}

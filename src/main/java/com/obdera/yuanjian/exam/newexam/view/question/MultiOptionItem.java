/*
 * Multiple-choice option panel: read-only items are disabled, and editable items report every
 * checked option label, joined, on each check change. For example, with A and C checked the text
 * is "AC".
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.view.View;

/**
 * 多选题选项
 *
 */
public class MultiOptionItem extends OptionPanel {
	public MultiOptionItem(Context context) {
		super(context);
	}

	public MultiOptionItem(Context context, boolean simpleMode) {
		super(context, simpleMode);
	}

	@Override
	protected void configureItem(final OptionItem item, int index,
			boolean readOnly) {
		super.configureItem(item, index, readOnly);
		if (readOnly) {
			item.setEnabled(false);
		} else {
			item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
				@Override
				public void onCheckStateChanged(boolean checked) {
					if (listener != null) {
						listener.onOptionSelected(getSelectedOptionsText(item),
								false);
					}
				}
			});
		}
	}

	public String getSelectedOptionsText(OptionItem changedItem) {
		int count = getChildCount();
		StringBuilder builder = new StringBuilder();
		// Scans children in layout order, so labels appear in display order whatever order they
		// were checked in.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof OptionItem) {
				OptionItem item = (OptionItem) child;
				if (item.isOptionChecked()) {
					builder.append(item.getOptionButtonText());
				}
			}
		}
		return builder.toString();
	}

	@Override
	public String getOptionType() {
		return "MULTI";
	}

}

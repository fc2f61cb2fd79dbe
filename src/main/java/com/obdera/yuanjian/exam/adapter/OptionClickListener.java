/*
 * Declares the callback through which an option list reports a tapped option by its index.
 */
package com.obdera.yuanjian.exam.adapter;

import com.obdera.yuanjian.homework.adapter.HomeworkTextAdapter;
import com.obdera.yuanjian.homework.entity.Question2;

public interface OptionClickListener {
	void onOptionClick(HomeworkTextAdapter adapter, Question2 question,
			int index);
}

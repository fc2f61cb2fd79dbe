/*
 * Contract for turning a Calendar date and an hour of the day into display text.
 */
package com.obdera.yuanjian.syllabus.widget;

import java.util.Calendar;

public interface DateTimeInterpreter {
	public String interpretDate(Calendar date);

	public String interpretTime(int hour);
}

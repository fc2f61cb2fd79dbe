/*
 * Thin wrappers over private SharedPreferences files named by the first argument. The string pair
 * uses the ModelApplication context and returns "" for a missing key, while the boolean pair takes
 * a Context and falls back to the given default. Each write uses commit, so it is saved before the
 * method returns.
 */
package com.obdera.yuanjian.exam;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.yuanjian.phone.ui.ModelApplication;

public class SharedPrefs {
	
	/**
	 * 封装 Editor.putString
	 * param2 key值
	 */
	public static void putString3(String name, String pressState_2_3,
			String name2) {
		ModelApplication.getInstance().getApplicationContext();
		ModelApplication.getInstance().getApplicationContext().getSharedPreferences(
				name, Context.MODE_PRIVATE).edit()
				.putString(pressState_2_3, name2).commit();
	}
	
	/**
	 * 封装 SharedPreferences.getString
	 */
	public static String getString5(String name, String pressState_2_3) {
		return  ModelApplication.getInstance().getApplicationContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE)
				.getString(pressState_2_3, "");
	}
	
	
	/**
	 * Stores limitTime under the examID key in the file named TIMELIMITSETTED.
	 */
	public static void putBoolean3(String TIMELIMITSETTED,
			Context context, String examID, boolean limitTime) {
		context.getSharedPreferences(TIMELIMITSETTED, Context.MODE_PRIVATE)
				.edit().putBoolean(examID, limitTime).commit();
	}

	public static boolean getBoolean3(String TIMELIMITSETTED,
			Context context, String examID, boolean isSelected) {
		SharedPreferences prefs = context.getSharedPreferences(
				TIMELIMITSETTED, Context.MODE_PRIVATE);
		return prefs.getBoolean(examID, isSelected);
	}
}

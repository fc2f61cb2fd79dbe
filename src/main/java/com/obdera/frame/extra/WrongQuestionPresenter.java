/*
 * Exposes the inherited getUid as getUserId and adds nothing else.
 */
package com.obdera.frame.extra;

/**
 * 当前用户, 见 AppPreferences
 */
public abstract class WrongQuestionPresenter extends AppPreferences {

	public static String getUserId() {
		return getUid();
	}
}

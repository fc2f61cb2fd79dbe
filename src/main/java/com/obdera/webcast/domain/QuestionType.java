/*
 * Integer codes for the four question kinds: single choice, multiple choice, true/false and
 * subjective.
 */
package com.obdera.webcast.domain;

/** Question types of the live room. */
public class QuestionType {
	public static final int QUESTION_TYPE_RADIO = 1;
	public static final int QUESTION_TYPE_CHECK = 2;
	public static final int QUESTION_TYPE_BOOL = 3;
	public static final int QUESTION_TYPE_SUBJECT = 4;
}

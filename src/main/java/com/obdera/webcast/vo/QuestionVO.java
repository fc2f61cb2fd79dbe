package com.obdera.webcast.vo;

import java.io.Serializable;

/**
 * A question put in the live room, or a student's answer to it.
 * Types: 1 single choice, 2 multiple choice, 3 true/false (option[0] indexes OPTIONLIST), 4 subjective.
 */
public class QuestionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** option letters, indexed by the option number */
	public static final String[] OPTIONTITLE = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	/** label pairs of the true/false questions, "first/second" */
	public static final String[] OPTIONLIST = { "对/错", "是/否", "正确/错误", "会/不会", "懂/不懂" };

	public String questionId;
	public String questionContent;
	public String[] answer;
	public String[] option;
	public String label;
	public String courseCode;
	public String courseName;
	public String teacherName;
	public String studentName;
	public int questionType;
}

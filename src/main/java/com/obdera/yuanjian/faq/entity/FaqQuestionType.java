package com.obdera.yuanjian.faq.entity;

/**
 * 功能: 答疑问题问题类型
 */
public interface FaqQuestionType {
	/**
	 * 普通
	 */
	int NOMAL = 0;
	/**
	 * 草稿
	 */
	int DRAFT = 1;
	/**
	 * 考试题
	 */
	int EXAM = 2;
	/**
	 * 视频
	 */
	int PALYER = 3;
	/**
	 * 继续提问
	 */
	int CONTUIN = 4;

}

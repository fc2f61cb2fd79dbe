/*
 * Serializable response holder pairing a return code with lists of FaqInfo board entries and
 * ChapterInfo chapter entries, all passed through plain getters and setters.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 答疑章节信息类型
 */
public class FaqChapterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 返回码
	 */
	private String code;

	/**
	 * 答疑板块信息列表
	 */
	private List<FaqInfo> faqInfoList;

	/**
	 * 章节信息列表
	 */
	private List<ChapterInfo> chapterInfolist;

	public List<ChapterInfo> getChapterInfolist() {
		return chapterInfolist;
	}

	public String getCode() {
		return code;
	}

	public List<FaqInfo> getFaqInfoList() {
		return faqInfoList;
	}

	/**
	 * Stores the caller's list by reference; null is accepted and returned as is.
	 */
	public void setChapterInfolist(List<ChapterInfo> chapterInfolist) {
		this.chapterInfolist = chapterInfolist;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFaqInfoList(List<FaqInfo> faqInfoList) {
		this.faqInfoList = faqInfoList;
	}

}

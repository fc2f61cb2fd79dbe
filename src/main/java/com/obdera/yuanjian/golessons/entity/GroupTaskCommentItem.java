/*
 * Models one comment on a group assignment: its text, an optional picture URL, the commenting
 * user, and a list of replies held as nested ReplyListEntity objects. Both classes are plain
 * Serializable holders; the outer one serializes only if every reply in its list does, which is
 * why the nested type implements Serializable too.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;
import java.util.List;

public class GroupTaskCommentItem implements Serializable {
	private String content;
	private String picUrl;
	private List<ReplyListEntity> replyList;
	private String userID;
	private String userName;

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public List<ReplyListEntity> getReplyList() {
		return replyList;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Stores the caller's list reference as is, so later additions to that list appear in this
	 * comment; the field stays null until set.
	 */
	public void setReplyList(List<ReplyListEntity> replyList) {
		this.replyList = replyList;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Static, so a reply carries no hidden reference to an enclosing comment and can be created or
	 * serialized on its own.
	 */
	public static class ReplyListEntity implements Serializable {
		private String picUrl;
		private String replyContent;
		private String replyUserID;
		private String replyUserName;
		private String userName;

		public String getPicUrl() {
			return picUrl;
		}

		public String getReplyContent() {
			return replyContent;
		}

		public String getReplyUserID() {
			return replyUserID;
		}

		public String getReplyUserName() {
			return replyUserName;
		}

		public String getUserName() {
			return userName;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public void setReplyContent(String replyContent) {
			this.replyContent = replyContent;
		}

		public void setReplyUserID(String replyUserID) {
			this.replyUserID = replyUserID;
		}

		public void setReplyUserName(String replyUserName) {
			this.replyUserName = replyUserName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

}

/*
 * A two-level comment response: top-level comments, each with an id, author, avatar and text, and
 * under each its replies, which name both the author and the user replied to. The getters return
 * the parsed values as they are, so lists missing from the JSON come back as null.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 小组任务评论列表：每条评论带其回复列表
 */
public class GsonGTCommentList implements Serializable {
	private String code;
	private String msg;
	private String messageBody;
	private List<ResultListEntity> resultList;

	public String getCode() {
		return code;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public List<ResultListEntity> getResultList() {
		return resultList;
	}

	public static class ResultListEntity implements Serializable {
		private String commentID;
		private String userName;
		private String iconurl;
		private String content;
		/**
		 * Replies to this comment, in the order the response lists them.
		 */
		private List<CommentListEntity> commentList;

		public String getCommentID() {
			return commentID;
		}

		public String getUserName() {
			return userName;
		}

		public String getIconurl() {
			return iconurl;
		}

		public String getContent() {
			return content;
		}

		public List<CommentListEntity> getCommentList() {
			return commentList;
		}

		public static class CommentListEntity implements Serializable {
			private String userName;
			/**
			 * The user this reply answers, as opposed to userName, who wrote it.
			 */
			private String replyUserName;
			private String iconurl;
			private String content;

			public String getUserName() {
				return userName;
			}

			public String getReplyUserName() {
				return replyUserName;
			}

			public String getIconurl() {
				return iconurl;
			}

			public String getContent() {
				return content;
			}
		}
	}
}

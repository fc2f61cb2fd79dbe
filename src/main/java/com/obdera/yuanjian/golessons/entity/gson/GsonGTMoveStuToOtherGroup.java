/*
 * Result of moving a student to another group: a code, a message and a body naming the task, the
 * student, and the source and target groups.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

/**
 * 学生加入/调整到其他小组的结果；messageBody 原样经长连接转发给课堂其他终端。
 */
public class GsonGTMoveStuToOtherGroup implements Serializable {
	private String code;
	private String msg;
	private MessageBodyEntity messageBody;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public MessageBodyEntity getMessageBody() {
		return messageBody;
	}

	@Override
	public String toString() {
		// Checks messageBody first, so logging a response with no body prints null instead of
		// throwing.
		return "GsonGTMoveStuToOtherGroup{code='" + code + "', msg='" + msg + "', toGroup='"
				+ (messageBody == null ? null : messageBody.getToGroup()) + "'}";
	}

	/** Same fields as SocketGTStuJoinGroupMsg, which the other terminals parse. */
	public static class MessageBodyEntity implements Serializable {
		private String type;
		private String taskID;
		private String studentNo;
		private String fromGroup;
		private String toGroup;
		private String toGroupNum;

		public String getToGroup() {
			return toGroup;
		}
	}
}

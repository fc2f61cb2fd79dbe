/*
 * Live room response: a code, a message and a room whose cc block holds the room id, user id and
 * viewer fields.
 */
package com.obdera.yuanjian.webcast.bean;

public class LiveRoomInfoBean {
	public int code;
	public String msg;
	public Room room;

	public class Room {
		public String platformCode;
		public CC cc;

		public class CC {
			public String roomID;
			public String userID;
			public String viewerCustomUA;
			public String viewerToken;
			public String authType;
		}
	}
}

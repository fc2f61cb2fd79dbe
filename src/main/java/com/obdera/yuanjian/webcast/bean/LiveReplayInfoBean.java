/*
 * Replay lookup response with a code and message; the chapter screen enters a replay using the
 * nested cc block's room, user, live and record ids and intro.
 */
package com.obdera.yuanjian.webcast.bean;

public class LiveReplayInfoBean {

	public int code;
	public String msg;
	public Room room;

	public class Room {
		public String platformCode;
		public CC cc;

		public class CC {
			public String roomID;
			public String recordID;
			public String liveID;
			public String userID;
            public String viewerCustomUA;
            public String viewerToken;
            public String authType;
            public String liveIntro;
		}
	}
}

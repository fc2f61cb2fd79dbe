/*
 * Holds process-wide static values that every class reads and writes directly. These include
 * message codes, screen size, user and room identifiers, document and video playback state, app
 * identity settings and the speaking and teacher flags. Most fields can be changed, so their
 * values reflect whatever was last assigned.
 */
package com.obdera.webcast.consts;

import com.obdera.webcast.vo.NetLineItemVO;

/**
 * 定义全局变量
 */

public class Global {
	//socket
	public static final int SEND_SMS_REQUEST = 1;
	/**
	 * The codes 1 through 5 are distinct, so one switch can tell these results apart.
	 */
	public static final int RECODE_KICK_USER = 2;
	public static final int RECODE_REOMVE_USER = 3;
	public static final int REQUEST_FAIL = 4;
	public static final int SOCKET_CONNECT_OUTTIMES = 5;

	public static String sharePreferenceName = "chinatetSharePreferences";
	public static final String URLKEY="YOUR_URL_KEY";
	public static int screenW = 0;
	public static int screenH = 0;
	public static String userName = "";
	public static String userNick = "";
	public static String sid = "";
	/**
	 * Fields without an initializer start as null for object types and 0 for ints. The string
	 * fields above start as empty strings, so checks for null and for emptiness behave differently
	 * on them.
	 */
	public static String JSESSIONID;
	public static String userId = "1";
	public static String roomId = "9";
	public static String teacherId;
	public static String currentIp = "";
	public static String docUrl="";
	public static int docId;
	public static int docPage;
	public static int onlineNum;
	public static String androidJsonStr;
	public static int classRest;
	public static String docName;
	public static NetLineItemVO videoPlayUrl;
	public static String stuHasSpeak;
	/**
	 * Boxed types such as Integer, Long and Boolean can hold null; they are unboxed wherever they
	 * are compared to primitives.
	 */
	public static Integer client_type = 1;
	public static String AppName = "示例移动直播";
	public static String AppVersion = "2.1.0";
	public static String AppId = "YOUR_APP_ID";
	public static String domain = "exampleorg";
	public static String urlplaykey="http://m.exampleorg.example/api/live/services/getPollUrlPath.shtm";
	public static Integer play_type = 0;
	public static int chatMinW = 200;
	public static int topBarHeight = 30;

	public static Long useTotalTime = 0L;

	/**
	 * Default video size until it is reassigned.
	 */
	public static int videoWidth = 640;// 视频宽高
	public static int videoHeight = 480;
	public static int shutuptag = 0; //禁言
	public static int room_mode=3 ;
	public static String course_code="exampleorg_418567";
	public static String teacherFlag="";
	public static Boolean teacher_online=false;
	public static String appKey="YOUR_APP_KEY";
}

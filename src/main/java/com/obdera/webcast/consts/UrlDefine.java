/*
 * Builds the live-room service addresses from the one HOST constant, so changing HOST moves all of
 * them except GETLISTENURL, which is a relative path joined to another base.
 */
package com.obdera.webcast.consts;

/**
 * Addresses of the live-room services: room and course information, the chat-server list,
 * the stream-line list, the upload of chat media and pictures and their download paths.
 * The media upload URL carries #CSID#, #USERNAME#, #NICKNAME#, #MSGTYPE# and #KEY# for the caller to fill in.
 */
public class UrlDefine {

	/**
	 * HOST is a compile-time constant, so Java inlines it and the strings built from it into the
	 * classes that use them, and those classes must be recompiled after a change.
	 */
	public static final String HOST = "http://www.webcast.example";

	/** room of a course: rtn, roomid */
	public static final String ROOMINFO = HOST + "/live/room/getRoomInfo.shtm";
	/** course: code, teacherName, intro, roomName, teacherImgUrl */
	public static final String COURSEINFO_URL = HOST + "/live/course/getCourseInfo.shtm";
	/** path (after the listen service's base) of the chat-server list: code, list[addr, port, weight] */
	public static final String GETLISTENURL = "getListenList.shtm";
	/** page the login-dispose page forwards to */
	public static final String gotoURL = HOST + "/live/mobile/index.shtm";
	/** stream-line list: ret, list[type, items[name, ip, type]] followed by "=" */
	public static final String playUrls = HOST + "/live/services/getFmsConfig.shtm";
	/** upload of a recorded audio or video */
	public static final String UPLOAD_MEDIA = HOST + "/live/upload/uploadMedia.shtm?roomId=#CSID#&userName=#USERNAME#&nickName=#NICKNAME#&type=#MSGTYPE#&key=#KEY#";
	/** upload of a chat picture */
	public static final String CHATUPLOADIMG = HOST + "/live/upload/uploadImage.shtm";
	/** base path of the uploaded chat pictures */
	public static final String CHATIMGLOAD = HOST + "/live/upload/images/";
	/** base path of the uploaded chat media */
	public static final String PLAY_MEDIA = HOST + "/live/upload/media/";
}

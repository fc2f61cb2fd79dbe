/*
 * Holds one blocked-login statistics entry in fifteen string fields, each with a getter and
 * setter. Seven of the fields can also be reached under a second name. Each alias pair reads and
 * writes the same field, so the last setter called under either name decides the value. No getter
 * supplies a default; a field that was never set reads as null.
 */
package com.obdera.analysis.model;

/**
 * 被阻止登录用户的记录. 统计模块和数据表对同一字段用了不同的名字, 别名的读写落在同一字段上:
 * eventType=dataType, userName=username, productId=appKey, networkType=netType, platformId=system,
 * osVersion=systemVersion, timestamp=operateDate.
 */
public class PreventLoginRecord {

	/**
	 * Set by both setDataType and setEventType, so getDataType and getEventType always return the
	 * same value.
	 */
	private String dataType;
	private String userId;
	/**
	 * setUsername and setUserName both write here; the two names differ only in the case of the N.
	 */
	private String username;
	/**
	 * setProductId writes here too, so productId and appKey can never differ.
	 */
	private String appKey;
	/**
	 * Shared by the netType and networkType accessors.
	 */
	private String netType;
	/**
	 * Shared by the system and platformId accessors.
	 */
	private String system;
	private String model;
	/**
	 * Shared by the systemVersion and osVersion accessors.
	 */
	private String systemVersion;
	private String appVersion;
	private String operator;
	private String latitude;
	private String deviceId;
	/**
	 * Shared by operateDate and timestamp. It is a String here, unlike the long from
	 * TimeUtil.getTimestamp, so a caller must convert the value before setting it.
	 */
	private String operateDate;
	private String sessionId;
	private String channel;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String value) {
		this.dataType = value;
	}

	public String getEventType() {
		return dataType;
	}

	public void setEventType(String value) {
		this.dataType = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String value) {
		this.username = value;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String value) {
		this.username = value;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String value) {
		this.appKey = value;
	}

	public String getProductId() {
		return appKey;
	}

	public void setProductId(String value) {
		this.appKey = value;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String value) {
		this.netType = value;
	}

	public String getNetworkType() {
		return netType;
	}

	public void setNetworkType(String value) {
		this.netType = value;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String value) {
		this.system = value;
	}

	public String getPlatformId() {
		return system;
	}

	public void setPlatformId(String value) {
		this.system = value;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String value) {
		this.model = value;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String value) {
		this.systemVersion = value;
	}

	public String getOsVersion() {
		return systemVersion;
	}

	public void setOsVersion(String value) {
		this.systemVersion = value;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String value) {
		this.appVersion = value;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String value) {
		this.operator = value;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String value) {
		this.latitude = value;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String value) {
		this.deviceId = value;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String value) {
		this.operateDate = value;
	}

	public String getTimestamp() {
		return operateDate;
	}

	public void setTimestamp(String value) {
		this.operateDate = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String value) {
		this.channel = value;
	}
}

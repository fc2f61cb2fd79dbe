/*
 * Nested in LoginReq and written with it by Gson, so the field names become JSON keys exactly as
 * spelled, underscores and the capitalised OS included.
 */
package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * The device a user logs in from.
 */
public class Terminal implements Serializable {
	/**
	 * An int, so an unset one is still written as 0, while unset strings are left out; a bare new
	 * Terminal() serializes as {"client_type":0}.
	 */
	private int client_type;
	private String appName;
	private String appVersion;
	private String deviceID;
	private String domain;
	private String OS;
	private String OS_version;
	private String platform;

	public void setClient_type(int client_type) {
		this.client_type = client_type;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setOS(String OS) {
		this.OS = OS;
	}

	public void setOS_version(String OS_version) {
		this.OS_version = OS_version;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}

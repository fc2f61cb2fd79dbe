/*
 * Immutable pair of a device's machine code and display name, fixed at construction.
 */
package com.obdera.lib.net;

/**
 * 绑定的设备: 机器码和设备名
 */
public class DeviceInfo {

	private final String mid;
	private final String name;

	public DeviceInfo(String mid, String name) {
		this.mid = mid;
		this.name = name;
	}

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}
}

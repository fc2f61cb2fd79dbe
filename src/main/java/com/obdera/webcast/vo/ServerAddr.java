package com.obdera.webcast.vo;

/** A long-connection (chat) server: address, port and weight. */
public class ServerAddr {

	private String addr;
	private int port;
	private long priority;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public long getPriority() {
		return priority;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}
}

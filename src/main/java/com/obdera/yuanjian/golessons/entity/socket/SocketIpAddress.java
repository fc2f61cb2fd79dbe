/*
 * Response listing the long-connection servers: a code and a list of address and port pairs.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂长连接服务器地址列表
 */
public class SocketIpAddress implements Serializable {
	private String code;
	private List<ListEntity> list;

	public String getCode() {
		return code;
	}

	public List<ListEntity> getList() {
		return list;
	}

	public static class ListEntity implements Serializable {
		private String addr;
		/**
		 * Kept as an int, so it reads 0 when the response leaves it out.
		 */
		private int port;

		public String getAddr() {
			return addr;
		}

		public int getPort() {
			return port;
		}
	}
}

/*
 * Request details copied from a Builder at build time; unset type, name and label default to empty
 * strings and payload to null. Only type and payload have getters and builder setters.
 */
package com.obdera.net;

/**
 * 请求的基本信息， 比如type,name,label
 * 
 *
 */
public class RequestInfo {

	private String type = "";
	private String name = "";
	private String label = "";
	private Object payload;

	public String getType() {
		return type;
	}

	public Object getPayload() {
		return payload;
	}

	public static class Builder {
		private String type = "";
		private String name = "";
		private String label = "";
		private Object payload;

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		

		public RequestInfo build() {
			return new RequestInfo(this);
		}

		public Builder setPayload(Object payload) {
			this.payload = payload;
			return this;
		}
	}

	private RequestInfo(Builder builder) {
		this.type = builder.type;
		this.name = builder.name;
		this.label = builder.label;
		this.payload = builder.payload;
	}

}

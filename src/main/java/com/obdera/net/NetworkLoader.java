package com.obdera.net;

import com.obdera.api.ApiRequest;
import com.obdera.frame.activity.BaseApplication;

/**
 * 网络加载器
 * 
 *
 */
public class NetworkLoader<D> extends ResultLoader<D> {

	protected ApiRequest request;
	protected RequestInfo requestInfo;

	public NetworkLoader(ApiRequest request) {
		this.request = request;
	}

	

	@Override
	protected void resetState() {
		// Drops the previous request reference before a new one is built.
		pending = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Deliverable<D> createDeliverable() {
		// Passes this loader as both error and success listener, so results arrive in onResponse() and onErrorResponse().
		return (Deliverable<D>) RequestFactory.getInstance().createRequest(
				BaseApplication.appContext, request, this, this,
				requestInfo);
	}

}

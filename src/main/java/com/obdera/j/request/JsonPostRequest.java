package com.obdera.j.request;

import com.obdera.log.Logger2;

import com.android.volley.AuthFailureError;

import java.util.Map;

/**
 * Method code 1 is passed as the request method; form parameters come from buildParams on each
 * call to getParams.
 */
public abstract class JsonPostRequest extends BaseStringRequest {

	public JsonPostRequest(String url) {
		super(Method.POST, url);
		Logger2.info("JsonPostRequest", "url=%s", url);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return buildParams();
	}

	public abstract Map<String, String> buildParams();

}

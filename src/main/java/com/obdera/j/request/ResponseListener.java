/*
 * Callback pair through which BaseStringRequest delivers a decoded body or an error message
 * string.
 */
package com.obdera.j.request;

public interface ResponseListener {

	void onSuccess(String response);

	void onError(String error);

}

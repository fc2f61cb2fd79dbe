/*
 * Loader that is its own Volley success and error listener: a response clears the error, stores
 * the data, calls the onResult hook, then tells every registered Listener it finished; an error
 * records it, calls onResult with null data and notifies listeners. Data from an earlier success
 * survives a later error.
 */
package com.obdera.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象加载器
 * 
 * @param <D>
 */
public abstract class ResultLoader<D> extends Loader<D> implements
		com.android.volley.Response.Listener<D>, com.android.volley.Response.ErrorListener {
	private List<Listener> listeners = new ArrayList<Listener>();

    protected ResultLoader() {

	}

	@Override
	public void onResponse(D response) {
		clearError();
		setData(response);
		onResult(response, null);
		notifyFinish();
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		setError(error);
		onResult(null, error);
		notifyError(error);
	}

	protected void notifyFinish() {
		int length = listeners.size();
		for (int i = 0; i < length; i++) {
			listeners.get(i).onFinish();
		}
	}

	protected void notifyError(Throwable throwable) {
		int length = listeners.size();
		for (int i = 0; i < length; i++) {
			listeners.get(i).onError(throwable);
		}
	}

	public final void addListener(Listener listener) {
		listeners.add(listener);
	}

	protected void onResult(D result, Throwable problem) {

	}

}

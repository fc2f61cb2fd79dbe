/*
 * Base for loaders: execute() resets state, asks the subclass for a Deliverable, then sends it to
 * a queue chosen by its class. SimpleRequest and ParamsRequest go to the application-wide queue;
 * CallbackRequest goes to a static queue shared by every Loader; any other Deliverable is not
 * queued. The data and error fields hold the latest outcome for subclasses to read.
 */
package com.obdera.net;

import com.obdera.frame.activity.BaseApplication;

/**
 * 抽象加载器
 * 
 *
 * @param <D>
 *            规定类型
 */
public abstract class Loader<D> {

	protected Throwable error;
	private D data;
	protected Deliverable<D> pending;

	private static RequestQueue callbackQueue;

	private static synchronized RequestQueue getCallbackQueue() {
		if (callbackQueue == null) {
			callbackQueue = RequestQueues.newQueue();
		}
		return callbackQueue;
	}

	protected Loader() {

	}

	protected void clearError() {
		error = null;
	}

	public D getData() {
		return data;
	}

	public void setData(D data) {
		this.data = data;
	}

	protected final void setError(Throwable error) {
		this.error = error;
	}

	public final void execute() {
		resetState();
		pending = createDeliverable();
		if (pending instanceof SimpleRequest) {
			BaseApplication.getInstance().getRequestQueue()
					.add((SimpleRequest) pending);
		} else if (pending instanceof ParamsRequest) {
			BaseApplication.getInstance().getRequestQueue()
					.add((ParamsRequest) pending);
		} else if (pending instanceof CallbackRequest) {
			// All CallbackRequests share one three-thread queue, started on first use.
			RequestQueue queue =  getCallbackQueue();
			queue.add((CallbackRequest<D>) pending);
		}

	}

	protected abstract void resetState();

	protected abstract Deliverable<D> createDeliverable();
}

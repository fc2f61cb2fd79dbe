/*
 * Delivers responses on the thread of the Handler given at construction. postResponse marks the
 * request canceled, then queues a ResponseTask that passes response.result to deliverResult, runs
 * the optional callback and logs the elapsed time.
 */
package com.obdera.net;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 传递机制
 * 
 * 
 */
public class ExecutorDelivery implements ResponseDelivery {
	private final Executor executor;

	public ExecutorDelivery(final Handler handler) {
		// Each execute just posts to the handler, so tasks run one at a time, in posting order, on
		// that handler's looper thread.
		executor = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	@Override
	public void postResponse(NetRequest<?> request, Response<?> response) {
		postResponse(request, response, null);
	}

	@SuppressWarnings("unchecked")
	public void postResponse(NetRequest<?> request, Response<?> response,
			Runnable runnable) {
		request.cancel();
		executor.execute(new ResponseTask(request, response, runnable));
	}

	@SuppressWarnings("unchecked")
	private class ResponseTask implements Runnable {
		private final NetRequest request;
		private final Response response;
		private final Runnable callback;

		public ResponseTask(NetRequest request, Response response,
				Runnable callback) {
			this.request = request;
			this.response = response;
			this.callback = callback;
		}

		@Override
		public void run() {
			request.deliverResult(response.result);

			if (callback != null) {
				callback.run();
			}

			request.logFinish("done");
		}
	}
}

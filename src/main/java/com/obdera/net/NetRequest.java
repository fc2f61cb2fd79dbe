/*
 * Base for requests on the custom RequestQueue, holding a canceled flag, a sequence number and a
 * start time, and ordering requests for its priority queue.
 */
package com.obdera.net;

import android.os.SystemClock;

import com.obdera.log.Logger2;

/**
 * 抽象请求
 * 
 * @param <T>
 */
public abstract class NetRequest <T> implements Comparable<NetRequest<T>> {
	private boolean canceled = false;
	private Integer sequence;
	private long startTime = 0;

	public void addMarker(String tag) {
		// Only the first marker sets the start time that logFinish measures from.
		if (startTime == 0) {
			startTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public int compareTo(NetRequest<T> other) {
		Priority left = this.getPriority();
		Priority right = other.getPriority();
		// Higher priority sorts first: this HIGH (2) against NORMAL (1) gives 1 - 2 = -1; equal
		// priorities compare by sequence, so 3 comes before 5.
		return left == right ? this.sequence - other.sequence : right
				.ordinal() - left.ordinal();
	}

	void logFinish(String tag) {
		Logger2.d("Query", "%d ms: %s",
				(SystemClock.elapsedRealtime() - startTime), this.toString());
	}

	public abstract void deliverResult(T response);

	public abstract Response<T> parseResponse(Object respObj);

	/**
	 * Priority of the request in relation to other requests.
	 */
	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	public Priority getPriority() {
		return Priority.NORMAL;
	}

	public void cancel() {
		canceled = true;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String toString() {
		return "[ ] ClassName=" + this.getClass().getName() + " Priority="
				+ this.getPriority() + "  Sequence=" + sequence;
	}
}

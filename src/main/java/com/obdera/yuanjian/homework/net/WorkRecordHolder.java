/*
 * Keeps the context, work ID and handler passed to its constructor in private fields and declares
 * no other members.
 */
package com.obdera.yuanjian.homework.net;

import android.content.Context;
import android.os.Handler;

public class WorkRecordHolder {
	
	private Context context;
	private String workId;
	private Handler handler;

	public WorkRecordHolder(Context context, String workId,Handler handler) {
		super();
		this.context = context;
		this.workId = workId;
		this.handler = handler;
	}
	
	
}

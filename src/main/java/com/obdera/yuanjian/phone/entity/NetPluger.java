/*
 * A Pluger subclass constructed from a Bundle, which it keeps privately; start, CheckHasNew and
 * Install have empty bodies and getIcon returns null.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public class NetPluger extends Pluger {
	private Bundle bundle;

	public NetPluger(Bundle bundle) {
		super();
		this.bundle = bundle;
	}

	@Override
	public void start(Context context) {
	}

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void Install() {
	}

	public Bitmap getIcon() {
		return null;
	}

}

/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.obdera.yuanjian;

public final class Manifest {

	public static final class permission {

		public static final String JPUSH_MESSAGE = "com.obdera.yuanjian.permission.JPUSH_MESSAGE";

	}
}

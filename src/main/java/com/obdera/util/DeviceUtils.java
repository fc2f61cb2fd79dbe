package com.obdera.util;

import android.content.Context;

public class DeviceUtils {
	 
	public static String getDeviceId(Context context) {
		 String imei = AppInfo.getImei(context);
		// Falls back to a fixed constant ID whenever AppInfo returns a blank IMEI.
		return StringUtil.isBlank(imei)?"008759598666173":imei; 
	}
}

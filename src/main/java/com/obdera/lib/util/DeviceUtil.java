package com.obdera.lib.util;

import com.obdera.util.DeviceUtils;

/**
 * 设备号, 见 com.obdera.util.DeviceUtils
 */
public class DeviceUtil extends DeviceUtils {
}

/*
 * Lazily loads a Properties file from the app's assets on the first getProperties call after init,
 * and caches it in a static field shared by every caller.
 */
package com.obdera.frame.extra;

import android.content.Context;
import android.content.res.AssetManager;

import com.obdera.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BaseConfig {
	protected static String tag = "BaseConfig";
	protected static BaseConfig instance;
	protected Context context;
	/** 配置文件对象 */
	protected static Properties properties;
	/** 配置文件名称 */
	protected String fileName;

	public static BaseConfig getInstance() {
		if (instance == null) {
			instance = new BaseConfig();
		}
		return instance;
	}

	/**
	 * 读取配置文件
	 */
	public Properties getProperties() {
		// Returns null before init. If opening the asset fails, the field stays null and the next
		// call tries again. If load() fails, an empty or partial Properties is kept and returned
		// from then on.
		if (properties == null && context != null) {
			try {
				AssetManager am = context.getAssets();
				InputStream is = am.open(fileName);
				properties = new Properties();
				properties.load(is);
				Logger2.info(tag, "读取配置文件成功");
			} catch (IOException e) {
				Logger2.error(tag, "读取配置文件失败" + e.toString());
				e.printStackTrace();
			}
		}
		return properties;
	}

	/** 同 getProperties */
	public Properties getConfig() {
		return getProperties();
	}

	/** 初始化，设置上下文及配置文件名称 */
	public void init(Context context, String fileName) {
		// Clearing nothing here means a second init after a successful load has no effect on the
		// cached properties.
		this.context = context;
		this.fileName = fileName;
	}
}

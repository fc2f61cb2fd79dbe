package com.obdera.dlupdate;

/**
 * 版本检查结果
 */
public interface UpdateListener {

	/** 已是最新版本 */
	void onNoUpdate();

	/** 有新版本 */
	void onNeedUpdate();
}

/*
 * Holds the data collection name in a non-final public static string.
 */
package com.obdera.analysis.config;

public class CollectDataConfig {

	/**
	 * 数据采集名称
	 */
	public static String collectDataName = "collectdata";
}

package com.obdera.analysis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}

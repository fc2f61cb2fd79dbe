package com.obdera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}

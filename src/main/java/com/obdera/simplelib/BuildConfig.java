package com.obdera.simplelib;

public final class BuildConfig {
}

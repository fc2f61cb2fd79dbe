package com.obdera.baseplayer;

public final class BuildConfig {
}

package com.zalroria.tinythief;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

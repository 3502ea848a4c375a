package com.lanvadex.ussd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package com.priderio.app.burninassistant.android;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

package com.garviren.easycallrecorder;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

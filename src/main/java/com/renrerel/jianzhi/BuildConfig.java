package com.renrerel.jianzhi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

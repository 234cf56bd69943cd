package com.calravo.jumpc2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

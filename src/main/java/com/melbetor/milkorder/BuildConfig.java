package com.melbetor.milkorder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

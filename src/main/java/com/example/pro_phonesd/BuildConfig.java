package com.example.pro_phonesd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

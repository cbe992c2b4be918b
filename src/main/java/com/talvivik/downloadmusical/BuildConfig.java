package com.talvivik.downloadmusical;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

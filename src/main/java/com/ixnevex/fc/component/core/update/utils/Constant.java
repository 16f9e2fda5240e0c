package com.ixnevex.fc.component.core.update.utils;

public final class Constant {
    /** Authority of AppUpdateFileProvider in the manifest. */
    public static final String AUTHORITIES = "com.ixnevex.fc.component.btvvideo.update.fileProvider";

    /** Folder of the downloaded APKs, under the app's external cache. */
    public static final String APK_DIR = "apk";

    private Constant() {
    }
}

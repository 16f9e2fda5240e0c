package com.tencent.tmf.upgrade.impl;

/** The app's own build number, that an offered upgrade must exceed. */
public class UpgradeSettings {
    private static int buildNo;

    public static void setBuildNo(int no) {
        buildNo = no;
    }

    public static int getBuildNo() {
        return buildNo;
    }
}

package com.tencent.tmf.upgrade.utils;

import com.tencent.tmf.shark.api.IShark;

/** The transport the upgrade module sends through. */
public class UpgradeSharkBinder {
    private static IShark shark;

    public static void bind(IShark iShark) {
        shark = iShark;
    }

    public static IShark getShark() {
        return shark;
    }
}

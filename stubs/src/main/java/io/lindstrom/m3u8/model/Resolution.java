/*
 * Replacement for the io.lindstrom m3u8-parser library (not served by the registries here): reads an HLS master
 * playlist; only the members the app calls.
 */
package io.lindstrom.m3u8.model;

public final class Resolution {
    private final int mWidth;
    private final int mHeight;

    public Resolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }
}

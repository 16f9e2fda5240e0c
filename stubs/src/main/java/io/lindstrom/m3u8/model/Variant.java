/*
 * Replacement for the io.lindstrom m3u8-parser library (not served by the registries here): reads an HLS master
 * playlist; only the members the app calls.
 */
package io.lindstrom.m3u8.model;

import java.util.Optional;

/** One #EXT-X-STREAM-INF entry: its URI, bandwidth and optional resolution. */
public final class Variant {
    private final String mUri;
    private final long mBandwidth;
    private final Resolution mResolution;

    public Variant(String uri, long bandwidth, Resolution resolution) {
        mUri = uri;
        mBandwidth = bandwidth;
        mResolution = resolution;
    }

    public String uri() {
        return mUri;
    }

    public long bandwidth() {
        return mBandwidth;
    }

    public Optional<Resolution> resolution() {
        return Optional.ofNullable(mResolution);
    }
}

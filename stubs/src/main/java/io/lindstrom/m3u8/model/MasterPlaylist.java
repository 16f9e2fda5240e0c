/*
 * Replacement for the io.lindstrom m3u8-parser library (not served by the registries here): reads an HLS master
 * playlist; only the members the app calls.
 */
package io.lindstrom.m3u8.model;

import java.util.Collections;
import java.util.List;

public final class MasterPlaylist {
    private final List<Variant> mVariants;

    public MasterPlaylist(List<Variant> variants) {
        mVariants = Collections.unmodifiableList(variants);
    }

    public List<Variant> variants() {
        return mVariants;
    }
}

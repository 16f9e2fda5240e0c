/*
 * Replacement for the io.lindstrom m3u8-parser library (not served by the registries here): reads an HLS master
 * playlist; only the members the app calls.
 */
package io.lindstrom.m3u8.parser;

import java.io.IOException;

public class PlaylistParserException extends IOException {
    public PlaylistParserException(String message) {
        super(message);
    }
}

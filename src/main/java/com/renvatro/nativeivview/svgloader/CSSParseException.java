/*
 * Checked exception for CSS parse errors, optionally carrying an underlying cause.
 */
package com.renvatro.nativeivview.svgloader;

@SuppressWarnings("WeakerAccess")
    /* package */ class CSSParseException extends Exception {

    /* package */ CSSParseException(String message) {
        super(message);
    }

    /* package */ CSSParseException(String message, Exception cause) {
        super(message, cause);
    }
}

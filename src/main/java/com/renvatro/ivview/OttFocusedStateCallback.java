/*
 * Single-method callback that receives a boolean focus state.
 */
package com.renvatro.ivview;

public interface OttFocusedStateCallback {
    void isFocused(boolean isFocused);
}

/*
 * Seek bar that adds no behaviour of its own to the AppCompat seek bar; each of its three
 * constructors passes its arguments unchanged to the matching superclass constructor.
 */
package com.tencent.qqlive.plugin.seekpreivew.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MiniProcessBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public MiniProcessBar(Context context) {
        super(context);
    }

    public MiniProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniProcessBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

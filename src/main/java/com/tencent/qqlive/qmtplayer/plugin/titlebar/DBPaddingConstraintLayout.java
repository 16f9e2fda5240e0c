/*
 * ConstraintLayout subclass with no behaviour of its own; its three constructors pass straight
 * through, so it can be created from code or inflated from XML with or without a default style
 * attribute.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DBPaddingConstraintLayout extends ConstraintLayout {
    public DBPaddingConstraintLayout(Context context) {
        super(context);
    }

    public DBPaddingConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DBPaddingConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

/*
 * Relative layout that, on construction, inflates its own children into itself and keeps the seek
 * bar found by id player_fullscreen_seekbar. Every constructor leads to the three-argument one, so
 * initViews runs once per instance. A subclass may supply another layout through getLayoutId; if
 * that layout lacks the id, the field stays null.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

public class PlayProcessBarContainer extends RelativeLayout {
    // log tag
    private static final String TAG = "PlayProcessBarContainer";
    private PlayProcessBar mPlayProcessBar;

    public PlayProcessBarContainer(Context context) {
        this(context, null);
    }

    public PlayProcessBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayProcessBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised and must not depend on them.
     */
    protected int getLayoutId() {
        return R.layout.qmt_bottombar_processbar_container;
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutId = getLayoutId();
        if (!(layoutInflater instanceof LayoutInflater)) {
            layoutInflater.inflate(layoutId, this);
        } else {
            // Inflating into this container attaches the children to it directly, with no extra
            // wrapper view.
            XMLParseInstrumentation.inflate(layoutInflater, layoutId, this);
        }
        mPlayProcessBar = findViewById(R.id.player_fullscreen_seekbar);
    }

}

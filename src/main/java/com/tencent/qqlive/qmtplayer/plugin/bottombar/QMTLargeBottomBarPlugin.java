/*
 * Large variant of the bottom bar plugin: bar type 1 makes the view model choose the large view
 * and accept notch padding. After each visibility update and before attaching to the player it
 * requests notch-sized side padding, but only while the view model exists and reports VISIBLE.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import android.view.View;

import com.tencent.qqlive.plugin.common.FullScreenControllerWidthUtils;

public class QMTLargeBottomBarPlugin extends QMTBottomBarPlugin {
    private static final String TAG = "LargeBottomBarPlugin";

    protected void supportNotchDisplay() {
        if (null == mBottomBarPluginViewModel) {
            return;
        }
        if (mBottomBarPluginViewModel.getVisibility() != View.VISIBLE) {
            return;
        }
        // Read from the activity context; the view model uses it as left and right padding unless
        // the screen is full vertical.
        int notchHeight = FullScreenControllerWidthUtils.getNotchDisplayHeight(getContext().getActivityContext());
        mBottomBarPluginViewModel.supportNotchDisplay(notchHeight);
    }

    @Override
    protected void updateVisibility(boolean visible) {
        super.updateVisibility(visible);
        supportNotchDisplay();
    }

    @Override
    protected void willAttachToPlayer() {
        super.willAttachToPlayer();
        supportNotchDisplay();
    }

    @Override
    protected int getBottomBarType() {
        return 1;
    }

}

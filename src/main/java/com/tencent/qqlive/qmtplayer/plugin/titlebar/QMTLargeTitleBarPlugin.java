/*
 * Large variant of the title bar plugin: on attach it creates and shows back-button, title and
 * definition-button component view models, fills the title from the data source, and pads the bar
 * for a display notch. Notch handling runs after each visibility update and after each data-source
 * change, but only while the bar's view model exists and is visible. A tap on the back button
 * becomes a RequestBackClickEvent posted to the player.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.FullScreenControllerWidthUtils;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.component.backbutton.BackButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.component.title.TitleComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.topbutton.VideoDefinitionTopButtonComponentViewModel;

public class QMTLargeTitleBarPlugin extends QMTTitleBarPlugin {
    private static final String TAG = "LargeTitleBarPlugin";
    protected BackButtonComponentViewModel mBackButtonComponentViewModel;
    protected TitleComponentViewModel mTitleComponentViewModel;
    protected VideoDefinitionTopButtonComponentViewModel mVideoDefinitionTopButtonComponentViewModel;

    public QMTLargeTitleBarPlugin() {
    }

    private void updateTitle(CharSequence title) {
        // Returns quietly if called before willAttachToPlayer has built the title component.
        if (mTitleComponentViewModel == null) {
            return;
        }
        mTitleComponentViewModel.updateTitle(title);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTLargeTitleBarPluginReceiver.class;
    }

    @Override
    protected int geTitleBarType() {
        // Reports TYPE_TITLE_BAR_LARGE in place of the base class's small type.
        return TYPE_TITLE_BAR_LARGE;
    }

    protected void supportNotchDisplay() {
        // Skips the notch height lookup while the bar's view model is missing or the bar is not
        // VISIBLE, so a hidden or GONE bar is left untouched.
        if (mTitleBarPluginViewModel == null) {
            return;
        }
        if (mTitleBarPluginViewModel.getVisibility() != View.VISIBLE) {
            return;
        }
        int displayHeight = FullScreenControllerWidthUtils.getNotchDisplayHeight(getContext().getActivityContext());
        mTitleBarPluginViewModel.supportNotchDisplay(displayHeight);
    }

    @Override
    protected void updateVisibility(boolean visibile, boolean isVerticalStream) {
        // The base call runs first so the notch check sees the visibility just set; hiding the bar
        // therefore makes supportNotchDisplay return early.
        super.updateVisibility(visibile, isVerticalStream);
        supportNotchDisplay();
    }

    @Override
    protected void willAttachToPlayer() {
        // The base call builds mTitleBarPluginViewModel before the components below are created.
        super.willAttachToPlayer();
        // Each component is created once and kept across reattachment, but its visibility is reset
        // to VISIBLE on every attach.
        if (mBackButtonComponentViewModel == null) {
            mBackButtonComponentViewModel = new BackButtonComponentViewModel(this,
                    view -> postEvent(new RequestBackClickEvent()));
        }
        mBackButtonComponentViewModel.setVisibility(View.VISIBLE);
        if (mTitleComponentViewModel == null) {
            mTitleComponentViewModel = new TitleComponentViewModel(this);
        }
        mTitleComponentViewModel.setVisibility(View.VISIBLE);

        if (mVideoDefinitionTopButtonComponentViewModel == null) {
            mVideoDefinitionTopButtonComponentViewModel = new VideoDefinitionTopButtonComponentViewModel(this);
        }
        mVideoDefinitionTopButtonComponentViewModel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDataSourceChanged(ITitleBarPluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // Returns when no data source is stored, so neither the title nor the notch padding
        // changes.
        if (mDataSource == null) {
            return;
        }
        updateTitle(mDataSource.getTitle());
        supportNotchDisplay();
    }
}

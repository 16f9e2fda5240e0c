/*
 * Creates the back-play view model when attached to a page and makes it visible. When attached to
 * a player, it resets casting to false both on the plugin and in the view model's refresh field,
 * which makes the view redraw.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class QMTBackPlayBaseReceiver extends VMTBasePluginReceiver<QMTBackPlayPlugin> {
    private QMTBackPlayViewModel mQMTBackPlayViewModel;

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // The model is created once and kept, so a repeated page attach reuses it instead of
        // building a new one.
        if (mQMTBackPlayViewModel == null) {
            mQMTBackPlayViewModel = new QMTBackPlayViewModel(mAttachedPlugin);
        }
        mQMTBackPlayViewModel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        refreshBackPlayView(false);
    }

    private void refreshBackPlayView(boolean isDlnaCasting){
        mAttachedPlugin.setDlnaCasting(isDlnaCasting);
        if(mQMTBackPlayViewModel != null) {
            mQMTBackPlayViewModel.mBackPlayRefreshField.setValue(isDlnaCasting);
        }
    }

}

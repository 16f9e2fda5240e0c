/*
 * Drives the fast-seek overlay for the player. It builds one view model bound to itself. The
 * receiver it declares as default later hands itself to that model as the model's player data
 * source. Long-press and release calls from the receiver become view model updates, and starting a
 * long press also asks for panels to hide.
 */
package com.tencent.qqlive.plugin.fastseek;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPluginContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.gesture.event.OnQMTLongPressEvent;

public class QMTPlayerSeekFastPlugin extends VMTBasePlugin<IQMTPlayerSeekDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    /**
     * Created in the constructor and kept for the plugin's life. Every gesture call goes through
     * it.
     */
    private final QMTSeekFastViewModel mQMTSeekFastViewModel;

    public QMTPlayerSeekFastPlugin() {
        this.mQMTSeekFastViewModel = new QMTSeekFastViewModel(this);
    }

    public String getChannelId() {
        // Returns an empty string rather than null when there is no data source or its channel id
        // is empty.
        return (this.mDataSource == null || TextUtils.isEmpty(this.mDataSource.getChannelId()))? "" : this.mDataSource.getChannelId();
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTPlayerSeekFastBaseReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    public IVMTPluginContext getPluginContext() {
        return this.mPlayerContext;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    public void onGestureLongClickEvent(OnQMTLongPressEvent event) {
        this.mQMTSeekFastViewModel.setVisibility(View.VISIBLE);
        this.mQMTSeekFastViewModel.setGestureLongPressEventField(event);
        // Asks, with false, for the panel to be hidden while the overlay is visible.
        postEvent(new RequestSetPanelVisibilityEvent(false));
    }

    public void onGestureLongReleaseEvent(boolean released) {
        this.mQMTSeekFastViewModel.setGesturePressReleaseEventField(released);
    }

    public void setQMTSeekFastViewModel(IPlayerSeekFastDis qmtSeekForwardView) {
        this.mQMTSeekFastViewModel.setQMTSeekForwardBooleanField(qmtSeekForwardView);
    }

}

/*
 * Player plugin that owns a share-menu view model, forwards show and feed-type requests to it, and
 * turns a click on the save entry into a RequestShotSaveEvent posted to the player. The plugin
 * passes itself to the view model both as owning plugin and as click listener, so menu clicks come
 * back into onClickMenu.
 */
package com.tencent.qqlive.qmtplayer.plugin.sharemenu;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.event.RequestShotSaveEvent;

public class QMTDokiShareMenuPlugin
        extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig>
        implements QMTDokiShareMenuVM.OnShareMenuClickListener {
    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        // Publishes no shared info; callers of getSharedInfo receive null.
        return null;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTDokiShareMenuReceiver.class;
    }

    @Override
    public void onClickMenu(View view, String tag) {
        // Only the save tag produces an event; share, discuss and any other tag fall into the
        // empty default and are ignored.
        switch (tag) {
            case QMTDokiShareMenuVM.MENU_CLICK_BTN_TYPE_SAVE:
                postEvent(new RequestShotSaveEvent());
                break;
            default:
        }
    }

    public void show(boolean show) {
        // Maps true to VISIBLE and false to GONE, so a hidden menu takes no layout space.
        getVM().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void updateType(String type) {
        getVM().updateFeedType(type);
    }

    private QMTDokiShareMenuVM mDokiShareMenuVM;


    /**
     * Creates the view model on first use and reuses it afterwards, so show and updateType always
     * act on the same instance.
     */
    private QMTDokiShareMenuVM getVM() {
        if (mDokiShareMenuVM == null) {
            mDokiShareMenuVM = new QMTDokiShareMenuVM(this, this);
        }
        return mDokiShareMenuVM;
    }

}

/*
 * Links the back-play view to its plugin. It keeps the plugin that the view queries and holds the
 * refresh field whose changes make the view redraw. It also names QMTBackPlayView as the default
 * view type under the identifier "QMTBackPlayViewModel".
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin.field.BackPlayRefreshField;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTBackPlayViewModel extends VMTBaseUIComponentViewModel {

    protected QMTBackPlayPlugin mQMTBackPlayPlugin;
    protected BackPlayRefreshField mBackPlayRefreshField  = new BackPlayRefreshField();

    public QMTBackPlayViewModel(QMTBackPlayPlugin plugin) {
        super(plugin);
        mQMTBackPlayPlugin = plugin;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTBackPlayViewModel";
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTBackPlayView.class;
    }
}

/*
 * Holds the state that the top definition button view observes: an icon code and an open flag,
 * both observable so the view redraws on change. Clicks are forwarded to onHdrPlusClick only when
 * the constructing plugin is a VideoDefinitionPlugin. Otherwise mPlugin stays null and clicks do
 * nothing. The two getDefault overrides pair this model with
 * VideoDefinitionTopButtonComponentView.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.topbutton;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionPlugin;

public class VideoDefinitionTopButtonComponentViewModel extends VMTBaseUIComponentViewModel {

    /**
     * Icon code read by the view; only the value 1000 makes it draw the HDR10+ icon.
     */
    public  VMTObservableData<Integer> needShowIcon = new VMTObservableData<>();
    /**
     * Open flag; true selects the animation, false or null selects the static drawable.
     */
    public  VMTObservableData<Boolean> isOpen = new VMTObservableData<>();

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlugin != null) {
                mPlugin.onHdrPlusClick();
            }
        }
    };


    private VideoDefinitionPlugin mPlugin;


    public VideoDefinitionTopButtonComponentViewModel(VMTBasePlugin<?,?,?> plugin) {
        super(plugin);
        // The cast is guarded so a plugin of another type leaves mPlugin null instead of throwing.
        if (plugin instanceof VideoDefinitionPlugin) {
            mPlugin = (VideoDefinitionPlugin) plugin;
        }
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return VideoDefinitionTopButtonComponentView.class;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "VideoDefinitionTopButtonComponentViewModel";
    }
}

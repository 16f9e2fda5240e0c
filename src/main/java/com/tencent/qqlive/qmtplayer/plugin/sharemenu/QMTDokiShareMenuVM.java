/*
 * View model behind the share menu: it names its view type, receives clicks from the three menu
 * buttons, maps each button id to a string tag and hands the tag to the listener given at
 * construction. The view registers this object as click listener on bind, so every button click
 * flows through onClick to the plugin's onClickMenu. The tag constants are the vocabulary shared
 * between this class and its listener.
 */
package com.tencent.qqlive.qmtplayer.plugin.sharemenu;

import android.view.View;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTDokiShareMenuVM extends VMTBaseUIComponentViewModel implements View.OnClickListener {
    public QMTDokiShareMenuVM(VMTBasePlugin<?, ?, ?> plugin, OnShareMenuClickListener onShareMenuClickListener) {
        super(plugin);
        mOnShareMenuClickListener = onShareMenuClickListener;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTDokiShareMenuVM";
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTDokiShareMenuView.class;
    }

    @Override
    public void onClick(View view) {
        // The enter and end calls bracket the whole handler so the instrumentation records the
        // click, with the end call running only after the listener has returned.
        MethodInfo.onClickEventEnter(view, QMTDokiShareMenuVM.class);
        // Stays null when the clicked view's id matches none of the three buttons.
        String type = null;
        int id = view.getId();
        if (id == R.id.cut_btn_save) {
            type = MENU_CLICK_BTN_TYPE_SAVE;
        } else if (id == R.id.cut_btn_share) {
            type = MENU_CLICK_BTN_TYPE_SHARE;
        } else if (id == R.id.cut_btn_discuss) {
            type = MENU_CLICK_BTN_TYPE_DISCUSS;
        }
        // The listener is fixed at construction and may be null, in which case clicks are dropped.
        if (mOnShareMenuClickListener != null) {
            mOnShareMenuClickListener.onClickMenu(view, type);
        }
        MethodInfo.onClickEventEnd();
    }

    public void updateFeedType(String feedId) {
    }


    private final OnShareMenuClickListener mOnShareMenuClickListener;

    public static final String MENU_CLICK_BTN_TYPE_SAVE = "save";
    public static final String MENU_CLICK_BTN_TYPE_SHARE = "share";
    public static final String MENU_CLICK_BTN_TYPE_DISCUSS = "discuss";

    /**
     * Receives the clicked view and one of the MENU_CLICK_BTN_TYPE tags.
     */
    public interface OnShareMenuClickListener {
        void onClickMenu(View view, String tag);
    }
}

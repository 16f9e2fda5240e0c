/*
 * Drives the repeat icon of the full-screen panel. It builds normal, selected and disabled looks
 * that share one title, and seeds the selection from the repeat plugin's current state. A click
 * posts a repeat request carrying the icon's selection. updateIconStatus switches the icon between
 * disabled and the live repeat state.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.repeaticon;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.common.QMTShareConstant;
import com.tencent.qqlive.plugin.common.component.databinding.IconStatus;
import com.tencent.qqlive.plugin.common.component.operateicon.OperateIconViewModel;
import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayPlugin;
import com.tencent.qqlive.plugin.repeatplay.event.RequestRepeatPlayEvent;

import app.capability.AppContext;

/**
 * @desc：全屏常规组件--循环板块
 */
public class RepeatIconViewModel extends OperateIconViewModel {

    /**
     * Set only through updateIconStatus; while true, clicks are swallowed before any base handling
     * or event.
     */
    protected boolean isDisabled = false;

    public RepeatIconViewModel(VMTBasePlugin<?, ?, ?> basePlugin) {
        super(basePlugin);
    }

    @Override
    protected IconStatus buildIconStatus() {
        Context context = AppContext.getApplication();
        String repeatTitle = context.getResources().getString(R.string.control_btn_repeat);
        IconStatus iconStatus = new IconStatus.Builder()
                .setNormalRes(
                        new IconStatus.StatusResource(
                                QMTShareConstant.TEXT_COLOR_WHITE, R.drawable.player_plug_in_loop, repeatTitle))
                .setSelectedRes(
                        new IconStatus.StatusResource(
                                QMTShareConstant.TEXT_COLOR_SELECTED, R.drawable.player_plug_in_loop_act, repeatTitle))
                .setDisableRes(
                        new IconStatus.StatusResource(
                                QMTShareConstant.TEXT_COLOR_DISABLE, R.drawable.player_plug_in_loop_disable, repeatTitle))
                .build();

        boolean isSelect = false;
        // Only a QMTRepeatPlayPlugin can report repeat state; any other plugin leaves the icon
        // unselected at build time.
        if (this.basePlugin instanceof QMTRepeatPlayPlugin) {
            isSelect = ((QMTRepeatPlayPlugin) this.basePlugin).getCurRepeatState();
        }
        iconStatus.setSelected(isSelect);
        return iconStatus;
    }

    @Override
    public void onClick(View v) {
        if (isDisabled) {
            return;
        }
        super.onClick(v);
        // The event carries the selection as it stands after the base click handling has run.
        this.basePlugin.postEvent(new RequestRepeatPlayEvent(iconStatus.isSelected()));
    }

    public void updateIconStatus(boolean isDisabled) {
        this.isDisabled = isDisabled;
        // Disabling leaves the selected flag untouched. Re-enabling re-reads the plugin's repeat
        // state, so the icon matches playback rather than the state it had before it was disabled.
        if (isDisabled) {
            iconStatus.setDisabled(isDisabled);
        } else {
            boolean isSelect = false;
            if (this.basePlugin instanceof QMTRepeatPlayPlugin) {
                isSelect = ((QMTRepeatPlayPlugin) this.basePlugin).getCurRepeatState();
            }
            iconStatus.setDisabled(false);
            iconStatus.setSelected(isSelect);
        }
        // Hands the mutated status to the base class so the bound view refreshes.
        updateIconStatus(iconStatus);
    }
}

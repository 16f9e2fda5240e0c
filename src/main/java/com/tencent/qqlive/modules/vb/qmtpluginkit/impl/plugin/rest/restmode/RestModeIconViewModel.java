/*
 * Drives the rest-mode icon in the shared operate-icon component. It builds normal, selected and
 * disabled looks, all titled with the rest-mode string, and a click posts a
 * RequestRestModeSettingClickedEvent. refreshIconStatus recomputes the disabled and selected state
 * and the selected title from the current rest mode and countdown. refreshTitle and
 * refreshIconStatus both change mIconStatus, so buildIconStatus must have run first.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.RequestRestModeSettingClickedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.common.QMTShareConstant;
import com.tencent.qqlive.plugin.common.component.databinding.IconStatus;
import com.tencent.qqlive.plugin.common.component.operateicon.OperateIconViewModel;

import app.capability.StringUtils;

/**
 * 休息模式图标按钮model
 */
public class RestModeIconViewModel extends OperateIconViewModel {
    /**
     * Resolved once when the class loads, and shared as the title of all three looks.
     */
    private static final String NORMAL_TITLE = StringUtils.getString4(R.string.rest_mode);
    private IconStatus mIconStatus;

    public RestModeIconViewModel(VMTBasePlugin<?, ?, ?> basePlugin) {
        super(basePlugin);
    }

    @Override
    protected IconStatus buildIconStatus() {
        // Kept in a field so later refreshes change this same instance and push it through
        // updateIconStatus.
        mIconStatus = new IconStatus.Builder()
                .setNormalRes(new IconStatus.StatusResource(QMTShareConstant.TEXT_COLOR_WHITE, R.drawable.player_plug_in_rest_new_wide, NORMAL_TITLE))
                .setSelectedRes(new IconStatus.StatusResource(QMTShareConstant.TEXT_COLOR_SELECTED, R.drawable.player_plug_in_rest_on_new, NORMAL_TITLE))
                .setDisableRes(new IconStatus.StatusResource(QMTShareConstant.TEXT_COLOR_DISABLE, R.drawable.player_plug_in_rest_unable_new, NORMAL_TITLE))
                .build();
        return mIconStatus;
    }

    @Override
    public void onClick(View v) {
        basePlugin.postEvent(new RequestRestModeSettingClickedEvent());
    }

    public void refreshIconStatus(boolean isEnable) {
        // When disabled, only the disabled flag changes and the previous selected flag is left as
        // it was.
        if (isEnable) {
            // 当前模式不为0和3时为选中状态
            boolean isSelected = !(RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_UN_REST) &&
                    !(RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_RESTING);

            mIconStatus.setDisabled(false);
            mIconStatus.setSelected(isSelected);
        } else {
            mIconStatus.setDisabled(true);
        }
        // The title is set whether or not the icon is enabled; in exact mode it is the formatted
        // remaining time, even when that has reached zero.
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_EXACTLY) {
            int time = RestModeCountDownTimer.getRestDuration();
            String timeTitle = RestModeCountDownTimer.formatDurationTime(time);
            mIconStatus.setSelectResourceTitle(timeTitle);
        } else {
            mIconStatus.setSelectResourceTitle(NORMAL_TITLE);
        }
        updateIconStatus(mIconStatus);
    }

    /**
     * Called with a tick's time; outside exact mode it does nothing, and in exact mode it marks
     * the icon selected and shows the time.
     */
    public void refreshTitle(int time) {
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_EXACTLY) {
            String timeTitle = RestModeCountDownTimer.formatDurationTime(time);
            mIconStatus.setSelectResourceTitle(timeTitle);
            mIconStatus.setSelected(true);
            updateIconStatus(mIconStatus);
        }
    }

    @Override
    public String getDefaultViewIdentify() {
        return "RestModeIconViewModel";
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every visibility change, hiding included, re-evaluates the status as enabled.
        refreshIconStatus(true);
    }
}

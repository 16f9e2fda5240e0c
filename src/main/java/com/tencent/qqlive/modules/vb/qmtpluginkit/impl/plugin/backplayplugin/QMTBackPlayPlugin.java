/*
 * Holds the state behind the background-play entry. getSharedInfo creates the shared info object,
 * whose isPlayBackground value feeds isBackgroundAudioPlaying and the click toggle. The data
 * source decides whether the entry may be shown and supplies the notification title and poster. A
 * casting flag, set by the receiver, hides the entry whatever the data source says.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin;

import android.widget.Toast;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTBackPlayPluginInfo;

/**
 * 播放器 插件：后台播放
 */
public class QMTBackPlayPlugin extends VMTBasePlugin<IQMTBackPlayPluginDataSource, IQMTBackPlayPluginInfo, VMTBasePluginViewConfig> {

    private QMTBackPlayPluginInfoImpl mPluginInfo;
    private boolean mDlnaCasting = false;

    @Override
    public IQMTBackPlayPluginInfo getSharedInfo() {
        // Each call replaces mPluginInfo, so the toggle and isBackgroundAudioPlaying act on the
        // object returned most recently.
        mPluginInfo = new QMTBackPlayPluginInfoImpl();
        return mPluginInfo;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTBackPlayBaseReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    /**
     * 设置是否正在投屏
     * @param isDlnaCasting 是否正在投屏
     */
    public void setDlnaCasting(boolean isDlnaCasting){
        this.mDlnaCasting = isDlnaCasting;
    }

    /**
     * 是否可以显示后台播放入口
     * @return 是否可以展示
     */
    public boolean canShowBackPlay() {
        // Casting is checked first, then a missing data source. The entry shows only when neither
        // applies and the data source agrees.
        if(mDlnaCasting){
            return false;
        }
        if (null == mDataSource) {
            return false;
        }
        return mDataSource.canShowBackPlay();
    }

    public String getTitle() {
        if (null == mDataSource) {
            return null;
        }
        return mDataSource.notificationBarTitle();
    }

    public String getPosterUrl() {
        if (null == mDataSource) {
            return null;
        }
        return mDataSource.notificationBarImageUrl();
    }

    public boolean isBackgroundAudioPlaying() {
        if (mPluginInfo != null) {
            return mPluginInfo.isPlayBackground.get();
        }
        return false;
    }

    public void onClickChangeKeepPlayBackground() {
        // Requires getSharedInfo to have run, because mPluginInfo is used without a null check.
        // The value is read back after setting, and the toast appears only when background play
        // ends up turned on.
        boolean switchKeepPlayBackground = !mPluginInfo.isPlayBackground.get();
        mPluginInfo.setPlayBackground(switchKeepPlayBackground);
        if (mPluginInfo.isPlayBackground.get()) {
            Toast.makeText(getContext().getAppContext(),
                    R.string.current_cloum_will_keep_play_background,
                    Toast.LENGTH_SHORT).show();
        }

    }

}

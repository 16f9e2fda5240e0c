/*
 * Turns bus events into calls on the attached panel plugin: a single tap or a toggle request flips
 * the panel, a lock event or a set request sets it, a screen-mode change hides it, and a delay
 * request re-arms its hide timer. notifyDataSourceChanged brings mPluginInfoMap in line with the
 * data source's control-bar class set, cancelling observations for classes that are no longer
 * listed and adding the missing ones. Each observation watches that class's showing field. When
 * one turns false, handleDetailControlBarHide scans every observed class and hides the panel only
 * if none of them is still showing. All observations are cancelled when the receiver detaches from
 * the player or the data source gives no classes.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestDelayPanelHideEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestTogglePanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.IQMTControlBarPluginInfo;
import com.tencent.qqlive.plugin.gesture.event.OnQMTSingleTapUpEvent;
import com.tencent.qqlive.plugin.lockscreen.OnQMTLockScreenEvent;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * VisibilityPlugin 控制播放器 UI 的显示与隐藏。
 * 如果数据源提供控制栏列表，就监听对应插件的显示状态，所有控制栏都隐藏时一并隐藏面板；
 * 如果数据源未提供，就取消所有监听。
 */
public class QMTPanelVisibilityPluginReceiver extends VMTBasePluginReceiver<QMTPanelVisibilityPlugin> {

    private static final String TAG = "QMTVisibilityPluginReceiver";

    /**
     * One entry per control-bar info class, holding the handle whose cancelObserve stops that
     * observation; the key check in registerControlBarObserve keeps a class from being observed
     * twice.
     */
    private final Map<Class<? extends IQMTControlBarPluginInfo>, ObservePluginResult<? extends IQMTControlBarPluginInfo>> mPluginInfoMap =
            new HashMap<>();

    /**
     * Example: the map holds {A, B} and the set is {B, C}, so A is cancelled and removed, B is
     * kept through the early return in registerControlBarObserve, and C is newly observed. A null
     * source or an empty set clears everything.
     */
    public void notifyDataSourceChanged(IQMTControlBarObserveDataSource dataSource) {
        if (dataSource == null || AndroidUtils.isEmpty(dataSource.controlBarClazzSet())) {
            removeAllControlBarObserve();
            return;
        }
        final Set<Class<? extends IQMTControlBarPluginInfo>> clazzSet = dataSource.controlBarClazzSet();
        // An explicit iterator is used so entries are removed with iterator.remove, which HashMap
        // allows during iteration, where calling remove on the map itself would break the loop.
        Iterator<Class<? extends IQMTControlBarPluginInfo>> iterator = mPluginInfoMap.keySet().iterator();
        while (iterator.hasNext()) {
            Class<? extends IQMTControlBarPluginInfo> clazz = iterator.next();
            if (!clazzSet.contains(clazz)) {
                mPluginInfoMap.get(clazz).cancelObserve();
                iterator.remove();
            }
        }
        for (Class<? extends IQMTControlBarPluginInfo> clazz : clazzSet) {
            registerControlBarObserve(clazz);
        }
    }

    /**
     * Returns at the first observed bar that reports showing, and a null info counts as not
     * showing. Example: A hidden and B showing leaves the panel as it is; once both are hidden,
     * the panel is hidden, with the event posted even if it was already hidden.
     */
    private void handleDetailControlBarHide() {
        Iterable<Class<? extends IQMTControlBarPluginInfo>> clazzSet = mPluginInfoMap.keySet();
        for (Class<? extends IQMTControlBarPluginInfo> clazz : clazzSet) {
            final IQMTControlBarPluginInfo result = getContext().getPluginInfo(clazz);
            if (result != null && result.isViewShowing()) {
                return;
            }
        }
        VMTPlayerLogger.i(TAG, "controlBar observed hide");
        mAttachedPlugin.setVisibility(false);
    }

    private void registerControlBarObserve(Class<? extends IQMTControlBarPluginInfo> clazz) {
        if (mPluginInfoMap.containsKey(clazz)) {
            // no need to register observe
            return;
        }
        final ObservePluginResult<? extends IQMTControlBarPluginInfo> result = observe(clazz, IQMTControlBarPluginInfo::getIsViewShowingField,
                (oldScreenModel, newScreenModel) -> {
                    // Reacts only when the new value is false; null and true are ignored.
                    if (newScreenModel != null && !newScreenModel) {
                        VMTPlayerLogger.i(TAG, "observed hide: " + clazz);
                        handleDetailControlBarHide();
                    }
                });
        mPluginInfoMap.put(clazz, result);
    }

    private void removeAllControlBarObserve() {
        // Each handle is cancelled before the map is cleared, because clearing alone would drop
        // the handles without ever calling cancelObserve.
        for (Class<? extends IQMTControlBarPluginInfo> clazz : mPluginInfoMap.keySet()) {
            mPluginInfoMap.get(clazz).cancelObserve();
        }
        mPluginInfoMap.clear();
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // Until this runs, the plugin's receiver field is null and data-source changes are not
        // forwarded.
        mAttachedPlugin.setReceiver(this);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        removeAllControlBarObserve();
    }

    @Subscribe
    public void onQMTGestureSingleClickEvent(OnQMTSingleTapUpEvent event) {
        // Goes through toggleVisibility, so taps do nothing while audio is playing.
        mAttachedPlugin.toggleVisibility();
    }

    @Subscribe
    public void onQMTLockScreenEvent(OnQMTLockScreenEvent event) {
        // Locking hides the panel; unlocking shows it and starts the hide countdown.
        mAttachedPlugin.setVisibility(!event.isLocked());
    }

    @Subscribe
    public void onQMTScreenModeChangedEvent(OnQMTScreenModeChangedEvent event) {
        // Hides the panel on every screen-mode event, whatever the new mode is.
        mAttachedPlugin.setVisibility(false);
    }

    @Subscribe
    public void onRequestDelayPanelHideEvent(RequestDelayPanelHideEvent event) {
        mAttachedPlugin.delayHidePanel();
    }

    @Subscribe
    public void onRequestSetPanelVisibilityEvent(RequestSetPanelVisibilityEvent event) {
        mAttachedPlugin.setVisibility(event.isVisible());
    }

    @Subscribe
    public void onRequestTogglePanelVisibilityEvent(RequestTogglePanelVisibilityEvent event) {
        mAttachedPlugin.toggleVisibility();
    }
}

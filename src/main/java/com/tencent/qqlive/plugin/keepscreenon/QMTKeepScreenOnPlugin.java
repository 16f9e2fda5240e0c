/*
 * Keeps the screen on while a player plays by counting FLAG_KEEP_SCREEN_ON requests per Window, so
 * several players that share one Activity window don't clear each other's request. setKeepScreenOn
 * changes this instance's share of the count only when its on/off state changes. When the window
 * is in auto mode, it then recomputes the flag from the count. changeKeepScreenOn switches a
 * window between that auto mode and a manual on/off that sets the flag directly and leaves the
 * count alone. The per-window state lives in a static map that every plugin instance shares.
 */
package com.tencent.qqlive.plugin.keepscreenon;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 常亮的设置以Window为单位进行引用计数：设置常亮时计数加1，取消常亮时计数减1，
 * 使用同一个Window的播放器共用同一份计数和状态。
 */
public class QMTKeepScreenOnPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    /**
     * Shared by all instances and keyed weakly, so an entry goes away once its Window is no longer
     * strongly reachable elsewhere; nothing here removes entries explicitly.
     */
    private static final Map<Window, KeepScreenOnConfig> sConfigWithWindow = new WeakHashMap<>();

    /**
     * Whether this instance currently adds 1 to its window's count, so two play events in a row
     * add only once.
     */
    private boolean mSetKeepScreenOn = false;

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    /**
     * Creates the per-window record on first use, starting at count 0 with auto mode on.
     */
    private KeepScreenOnConfig getKeepScreenOnConfig(Window window) {
        KeepScreenOnConfig config = sConfigWithWindow.get(window);
        if (config == null) {
            config = new KeepScreenOnConfig();
            sConfigWithWindow.put(window, config);
        }
        return config;
    }

    private void updateKeepScreenOn(Window window, KeepScreenOnConfig config) {
        // The flag follows the count: any positive count keeps the screen on, and zero or below
        // clears it. For example, two players on one window give count 2, and when one pauses the
        // count drops to 1 and the flag stays.
        if (config.count > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            VMTPlayerLogger.i("QMTKeepScreenOnPlugin", "设置屏幕常亮");

        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            VMTPlayerLogger.i("QMTKeepScreenOnPlugin", "取消屏幕常亮");
        }
    }

    /**
     * Moves the count by one in the direction of open and records the new state. Callers must
     * first check that open differs from mSetKeepScreenOn, as setKeepScreenOn does, or a repeated
     * call would move the count twice.
     */
    private KeepScreenOnConfig updateKeepScreenOnConfig(boolean open, Window window) {
        KeepScreenOnConfig config = getKeepScreenOnConfig(window);

        if (open) {
            config.count++;
        } else {
            config.count--;
        }
        mSetKeepScreenOn = open;
        return config;
    }

    /**
     * With auto true, the counting behaviour stays and is reapplied. With auto false, keepScreenOn
     * is written straight to the window, and the record is marked so later setKeepScreenOn calls
     * update the count without touching the flag.
     */
    public void changeKeepScreenOn(boolean auto, boolean keepScreenOn) {
        Activity activity = getContext().getActivityContext();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        KeepScreenOnConfig config = getKeepScreenOnConfig(window);
        if (auto) {
            config.autoConfig = true;
            // Brings this instance's share in line with the requested state, only when it differs,
            // so the count moves by at most one.
            if (mSetKeepScreenOn != keepScreenOn) {
                if (keepScreenOn) {
                    config.count++;
                } else {
                    config.count--;
                }
                mSetKeepScreenOn = keepScreenOn;
            }
            updateKeepScreenOn(window, config);
        } else {
            // The count keeps changing while in manual mode, so switching back to auto resumes
            // from the requests made in the meantime.
            config.autoConfig = false;
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

    }

    public void setKeepScreenOn(boolean open) {
        // Repeated calls with the same value are ignored, keeping each instance's share of the
        // count at 0 or 1.
        if (mSetKeepScreenOn == open) {
            return;
        }
        Activity activity = getContext().getActivityContext();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        //当前引用计数
        KeepScreenOnConfig config = updateKeepScreenOnConfig(open, window);
        // In manual mode only the count changes; the flag keeps whatever changeKeepScreenOn set.
        if (config.autoConfig) {
            updateKeepScreenOn(window, config);
        }
    }

    /**
     * Per-window record shared by all plugins on that window.
     */
    private static class KeepScreenOnConfig {
        int count = 0;
        boolean autoConfig = true;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTKeepScreenOnReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }
}

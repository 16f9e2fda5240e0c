/*
 * Debug-only check that runs when a plugin's view model is unregistered. It walks the view model's
 * view tree depth-first and, if any view's own context is an Activity, logs an error with an
 * exception naming the plugin. A detached tree that still holds an Activity context keeps that
 * Activity reachable.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * View相关判断逻辑
 */
public class VMTViewUtils {
    /**
     * Returns on the first match, and the recursion goes as deep as the tree. Only a view's direct
     * getContext() is tested against Activity.
     */
    private static boolean checkActivityContext(View view) {
        if (view.getContext() instanceof Activity) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup) view;
            for (int i = 0; i < groupView.getChildCount(); i++) {
                if (checkActivityContext(groupView.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * In debug builds, logs an error if the view tree of an unregistered VM still holds an Activity context.
     */
    public static void checkActivityOnVmUnregisted(final VMTBasePlugin plugin, final VMTBaseViewModel vm) {
        // Nothing to check when the view model has no view.
        View view = vm.getView();
        if (view == null) {
            return;
        }
        // The debug flag is tested first, so release builds never walk the tree.
        if (VMTPlayerInitConfig.getIsDebug() && checkActivityContext(view)) {
            // The exception is never thrown; it only carries a stack trace and a message with the
            // plugin's simple class name to the logger.
            VMTPlayerLogger.e("VMTLayoutManager", "", new RuntimeException("检测到插件 " + plugin.getClass().getSimpleName() + " 的已卸载VM关联的ViewTree持有ActivityContext，这会导致内存泄漏，请修改"));
        }
    }


}

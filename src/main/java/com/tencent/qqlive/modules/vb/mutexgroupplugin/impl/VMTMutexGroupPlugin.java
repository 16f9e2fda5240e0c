/*
 * Tracks which view is showing in each mutex group and decides whether a view that asks to become
 * visible may show. setMutexViewVisibility is the entry point. A view whose class is registered in
 * VMTMutexGroupIndex with groups, and which has a non-empty identifier, goes through the group
 * rules; any other view gets the visibility applied directly. To show, canShowView checks the data
 * source's per-group priority lists. If the view is allowed, showMutexView hides the current
 * holder of each of its groups, records the new view and posts a state-changed event. Hiding or
 * detaching runs removeIfShowing, which frees only the groups the view still holds.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import android.util.ArrayMap;
import android.view.View;

import com.tencent.qqlive.modules.vb.mutexgroupplugin.IVMTMutexGroupPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.mutexgroup.VMTMutexGroupIndex;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VMTMutexGroupPlugin extends VMTBasePlugin<IVMTMutexGroupPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig>
        implements MutexGroupManager {

    private final VMTMutexGroupPluginInfo sharedInfo;
    /**
     * Maps a mutex group name to the view now showing in it. One view can be the value under
     * several group names at once.
     */
    private final Map<String, MutexGroupView> mutexViews;

    public VMTMutexGroupPlugin() {
        mutexViews = new ArrayMap<>();
        // The info object is built from this same map instance, so the map must be created first.
        sharedInfo = new VMTMutexGroupPluginInfo(mutexViews);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return VMTMutexGroupReceiver.class;
    }

    /**
     * If the identifier is empty, debug builds throw and other builds quietly leave the view out
     * of mutex handling, so it is shown or hidden without any group rules.
     */
    private boolean isMutexViewValid(MutexGroupView mutexView) {
        if (!VMTMutexGroupIndex.isMutex(mutexView.getClass())) {
            return false;
        }

        if (VMTMutexGroupIndex.getMutexGroup(mutexView.getClass()) == null) {
            return false;
        }

        if (AndroidUtils.isEmpty(mutexView.getDefaultViewIdentify())) {
            if (VMTPlayerInitConfig.getIsDebug()) {
                throw new IllegalStateException("互斥视图请重写defaultViewIdentify：" + mutexView.getClass());
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return sharedInfo;
    }

    @Override
    public void setViewVisibility(VMTBaseViewModel viewModel, int visibility) {
        // Nothing changes here; a request event is posted for whichever receiver handles it.
        postEvent(new RequestSetPluginViewVisibilityEvent(viewModel, visibility));
    }

    @Override
    public void onViewDetached(VMTBaseViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // Acts only on groups where this view model is the current holder, so detaching a view
        // that was never shown changes nothing.
        removeIfShowing(viewModel);
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // Forgets every group holder after detach, without hiding the views.
        mutexViews.clear();
    }

    //返回值代表mutexView是否要显示
    private boolean canShowView(MutexGroupView mutexView) {
        // Without a data source there are no priorities, so every show is allowed.
        if (mDataSource == null) {
            return true;
        }

        List<String> mutexGroups = VMTMutexGroupIndex.getMutexGroup(mutexView.getClass());
        if (mutexGroups == null) {
            return true;
        }

        for (String mutexGroup : mutexGroups) {
            List<String> mutexViewPriorityList = mDataSource.mutexViewPriorityListWithGroup(mutexGroup);
            if (mutexViewPriorityList == null) {
                continue;
            }

            MutexGroupView curShowingView = mutexViews.get(mutexGroup);
            if (curShowingView == null) {
                continue; //无正在展示的互斥视图，不需要隐藏其他视图
            }

            String showingViewIdentify = curShowingView.getDefaultViewIdentify();
            String targetViewIdentify = mutexView.getDefaultViewIdentify();
            // Entries later in a priority list win. Example: the list is [A, B] and B is showing.
            // A asks to show, and indexOf(A)=0 < indexOf(B)=1, so A is refused. If instead A is
            // showing and B asks, B is allowed and replaces A. An identifier missing from the
            // list, or a view asking again while it already holds the group, is allowed.
            if (mutexViewPriorityList.contains(targetViewIdentify) && mutexViewPriorityList.contains(showingViewIdentify)
                    && mutexViewPriorityList.indexOf(targetViewIdentify) < mutexViewPriorityList.indexOf(showingViewIdentify)) {
                return false;
            }
        }

        return true;
    }

    protected synchronized void setMutexViewVisibility(MutexGroupView mutexView, int visibility) {
        if (mutexView == null) {
            return;
        }

        // Only a refused show skips the real visibility change. Views that fail the validity check
        // fall through and are applied directly.
        boolean isSetVisibility = true;
        if (isMutexViewValid(mutexView)) {
            VMTPlayerLogger.i("VMTMutexGroupPlugin", "handling mutexView viewModel: " + mutexView.getDefaultViewIdentify());

            if (visibility == View.VISIBLE) {
                if (canShowView(mutexView)) {
                    showMutexView(mutexView);
                } else {
                    isSetVisibility = false;
                }
            } else {
                // Any value other than VISIBLE frees the view's groups. It is first set INVISIBLE
                // there and then set to the requested value below, for example GONE.
                removeIfShowing(mutexView);
            }
        }

        if (isSetVisibility) {
            mutexView.realSetVisibility(visibility);
        }
    }

    protected void showMutexView(MutexGroupView mutexView) {
        List<String> mutexGroups = VMTMutexGroupIndex.getMutexGroup(mutexView.getClass());
        if (mutexGroups == null) {
            return;
        }

        for (String mutexGroup : mutexGroups) {
            MutexGroupView curShowingView = mutexViews.get(mutexGroup);
            // A view that shows again while already holding a group is just re-recorded and is not
            // hidden.
            if (curShowingView != null && curShowingView != mutexView) {
                VMTPlayerLogger.i("VMTMutexGroupPlugin", "before show mutexView: " + mutexView.getDefaultViewIdentify() + "remove mutexGroup :" + mutexGroup);
                // The old holder is hidden without its own event, because one event is posted
                // after the loop.
                removeShowingView(mutexGroup, false);
                // Removes the old holder from every group in the map, not just this one. Example:
                // X holds g1 and g2, and Y, which is only in g1, shows. X is dropped from g2 as
                // well, leaving g2 empty.
                mutexViews.values().removeAll(Collections.singleton(curShowingView));
            }

            VMTPlayerLogger.i("VMTMutexGroupPlugin", "show mutexView: " + mutexView.getDefaultViewIdentify() + "in mutexGroup: " + mutexGroup);
            mutexViews.put(mutexGroup, mutexView);
        }

        // Posted once per show, even when the same view was already recorded in every group.
        postEvent(new OnVMTMutexGroupStateChangedEvent(sharedInfo.getMutexGroupState()));
    }

    protected void removeIfShowing(MutexGroupView mutexView) {
        List<String> mutexGroups = VMTMutexGroupIndex.getMutexGroup(mutexView.getClass());
        if (mutexGroups == null) {
            return;
        }

        for (String mutexGroup : mutexGroups) {
            if (mutexViews.get(mutexGroup) == mutexView) {
                removeShowingView(mutexGroup, true);
            }
        }
    }

    private void removeShowingView(String mutexGroup, boolean isNotifyStateChange) {
        VMTPlayerLogger.i("VMTMutexGroupPlugin", "removeCurShowingView in mutexGroup:" + mutexGroup);

        MutexGroupView curShowingView = mutexViews.get(mutexGroup);
        if (curShowingView != null) {
            // Sets the holder INVISIBLE and then clears its entry. The event is optional so that
            // showMutexView can batch its notification.
            curShowingView.realSetVisibility(View.INVISIBLE);
        }
        mutexViews.remove(mutexGroup);

        if (isNotifyStateChange) {
            postEvent(new OnVMTMutexGroupStateChangedEvent(sharedInfo.getMutexGroupState()));
        }
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.DISABLE;
    }
}

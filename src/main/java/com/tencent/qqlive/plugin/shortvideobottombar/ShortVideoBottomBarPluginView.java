/*
 * Inflates the remaining-time layout and keeps its DurationTextView in step with the view model's
 * observable duration. On bind, a single lazily created observer is moved from any previously
 * bound view model to the new one, so at most one view model feeds it; unbind detaches it.
 * onCreateView returns the existing view rather than inflating again, and the container hosts no
 * UI components.
 */
package com.tencent.qqlive.plugin.shortvideobottombar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.shortvideobottmbar.R;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.durationview.DurationTextView;

import java.util.List;

public class ShortVideoBottomBarPluginView extends VMTBaseContainerView<ShortVideoBottomBarPluginViewModel> {

    private OnDataChangedObserver<Long> observer;

    private ShortVideoBottomBarPluginViewModel mObservedViewModel;

    @Override
    protected void onBindViewModel(@NonNull final ShortVideoBottomBarPluginViewModel contextViewModel) {
        // Binding before the view exists registers nothing.
        if (getView() == null) {
            return;
        }
        DurationTextView time = getView().findViewById(R.id.remaining_time);
        // Created once, it captures the text view found during the first bind, and later binds
        // reuse that same instance.
        if (observer == null) {
            observer = new OnDataChangedObserver<Long>() {
                @Override
                public void onDataChanged(@Nullable Long oldValue, @Nullable Long newValue) {
                    // Passes the new value through unchecked, even when null.
                    time.setTime(newValue);
                }
            };
        }
        // Registration happens on every bind; onUnbindViewModel removes the observer again.
        if (mObservedViewModel != null) {
            // Detaching from the previous model keeps a rebind from leaving the observer on two
            // models.
            mObservedViewModel.mCurDurationField.removeObserver(observer);
        }
        mObservedViewModel = contextViewModel;
        contextViewModel.mCurDurationField.addObserver(observer);
    }

    @Override
    protected void onUnbindViewModel() {
        if (mObservedViewModel != null && observer != null) {
            mObservedViewModel.mCurDurationField.removeObserver(observer);
        }
        mObservedViewModel = null;
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        if (getView() != null) {
            return getView();
        }

        // Inflated without attaching to the container, so the caller decides when to add it.
        return XMLParseInstrumentation.inflate(inflater, R.layout.short_video_time_view, container, false);
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Returning null declares no supported UI component view models.
        return null;
    }

    @Override
    public boolean onInstallUIComponent(@NonNull VMTBaseUIComponentViewModel uiComponentVM) {
        // Declines every UI component offered to this container.
        return false;
    }

    @Override
    public void onUninstallUIComponent(@NonNull VMTBaseUIComponentViewModel uiComponentVM) {

    }
}

/*
 * Holds the state of one duration label: a type fixed at construction, current position or total
 * length, and an observable value in milliseconds. Callers push values through updateDuration, and
 * observers such as the view are notified. The type also decides the text alignment the view
 * applies.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration;

import android.view.Gravity;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class DurationComponentViewModel extends VMTBaseUIComponentViewModel {

    public static final int TYPE_DURATION_CURRENT = 0;
    public static final int TYPE_DURATION_TOTAL = 1;

    /**
     * Value in milliseconds; the view rounds it to whole seconds for display.
     */
    public final VMTObservableData<Long> mDurationField = new VMTObservableData<>();

    /**
     * 时间类型
     */
    protected final int mDurationType;

    public DurationComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, int durationType) {
        super(plugin);
        mDurationType = durationType;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return DurationComponentView.class;
    }

    public int getDurationType() {
        return mDurationType;
    }

    public void updateDuration(long duration) {
        mDurationField.set(duration);
    }

    /**
     * Only TYPE_DURATION_TOTAL aligns right; any other value, including unknown types, falls
     * through to left.
     */
    protected int getGravity() {
        if (mDurationType == TYPE_DURATION_TOTAL) {
            return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }
}

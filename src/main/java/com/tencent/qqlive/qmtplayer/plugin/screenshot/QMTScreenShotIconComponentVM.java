/*
 * View model behind the screenshot icon. The plugin passes one of the EntryStatus codes to
 * updateEntryStatus, which either hides the icon or shows it and publishes the enabled or disabled
 * drawable through iconDrawableField. The bound view observes iconEnableField and
 * iconDrawableField to update itself. A click on the icon goes through clickListener to the
 * listener given at construction, together with the status last passed to updateEntryStatus.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;
import com.tencent.qqlive.utils.AndroidUtils;

public class QMTScreenShotIconComponentVM extends VMTBaseUIComponentViewModel {

    /**
     * Alpha values that setIconEnable applies to the root view: 0.25 for a disabled icon and 1.0
     * for an enabled one.
     */
    public static final float HLS_IN_AD_INTERVAL_VIEW_TRANSPARENT = 0.25f;
    public static final float HLS_OUT_AD_INTERVAL_VIEW_OPAQUE = 1.0f;

    public @interface EntryStatus {
        int STATUS_GONE = -1;
        int STATUS_ENABLE = 1;
        int STATUS_DISABLE = 2;
    }

    public VMTObservableData<Boolean> iconEnableField = new VMTObservableData<>();
    public VMTObservableData<Drawable> iconDrawableField = new VMTObservableData<>();

    private final OnScreenShotEntryClickListener mEntryClickListener;
    /**
     * Last status passed to updateEntryStatus, read by clicks and by setIconEnable. It starts at
     * 0, which matches no EntryStatus code.
     */
    private int mEntryStatus;

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, QMTScreenShotIconComponentVM.class);
            // With a null listener, a click does nothing beyond the instrumentation hooks around
            // it.
            if (mEntryClickListener != null) {
                mEntryClickListener.onEntryClick(view, mEntryStatus);
            }
            MethodInfo.onClickEventEnd();
        }
    };

    public QMTScreenShotIconComponentVM(VMTBasePlugin<?, ?, ?> plugin, OnScreenShotEntryClickListener listener) {
        super(plugin);
        mEntryClickListener = listener;
    }

    private Drawable getIconDrawable(boolean enable) {
        int resourceId = enable ?
                R.drawable.player_icon_screen_shot : R.drawable.player_icon_screen_shot_disable;
        // Loads the drawable without a theme on every call, so each status update publishes a new
        // Drawable instance.
        return AndroidUtils.getResources2().getDrawable(resourceId, null);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTScreenShotEntry.class;
    }

    protected void setIconEnable(boolean enable) {
        // Without a created view there is nothing to fade, so the enable field is left unchanged
        // as well.
        if (getView() == null) {
            return;
        }
        iconEnableField.set(enable);
        if (enable) {
            getView().setAlpha(HLS_OUT_AD_INTERVAL_VIEW_OPAQUE);
        } else {
            // While the status is STATUS_DISABLE the alpha is left as it is. In any other status a
            // disabled icon is dimmed to 0.25.
            if (mEntryStatus != EntryStatus.STATUS_DISABLE) {
                getView().setAlpha(HLS_IN_AD_INTERVAL_VIEW_TRANSPARENT);
            }
        }
    }

    public void updateEntryStatus(int status) {
        mEntryStatus = status;
        // Example: STATUS_GONE only hides the view and keeps the previous drawable. STATUS_ENABLE
        // shows the normal icon. STATUS_DISABLE, or any other code, shows the disabled icon. The
        // enable field is not touched here.
        if (status == EntryStatus.STATUS_GONE) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        boolean enable = status == EntryStatus.STATUS_ENABLE;
        iconDrawableField.set(getIconDrawable(enable));
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTScreenShotIconComponentVM";
    }

    public interface OnScreenShotEntryClickListener {
        void onEntryClick(View view, int status);
    }

}

/*
 * Holds the state that NormalDefinitionView reads: an observable Boolean refresh flag and the
 * play-state and selected listeners. refresh() writes the flag, and the bound view's observer
 * passes the value on to its list. The view reads the listeners only once, when it binds, so they
 * must be set before binding for the list to receive them.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.IOnPlayStateListener;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.IOnSelectedListener;

public class NormalDefinitionViewModel extends VMTBaseUIComponentViewModel {
    /**
     * Starts as null, which the view's observer skips, so the list is not refreshed until
     * refresh() is first called.
     */
    protected VMTObservableData<Boolean> mRefreshField = new VMTObservableData<>(null, VMTObservableData.COMPARATOR_NULL);
    protected IOnPlayStateListener mPlayStateListener;
    protected IOnSelectedListener mSelectedListener;


    public NormalDefinitionViewModel(QMTDefinitionPlugin controller) {
        super(controller);
    }

    /**
     * The boolean reaches NormalQualityListView.refreshData through the view's observer.
     */
    public void refresh(boolean isUnRestrictDefinition) {
        this.mRefreshField.set(isUnRestrictDefinition);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return NormalDefinitionView.class;
    }

    public VMTObservableData<Boolean> getRefreshField() {
        return mRefreshField;
    }

    /**
     * Read by the view only in onBindViewModel; a later change does not reach an already bound
     * list view.
     */
    public void setPlayStateListener(IOnPlayStateListener onPlayStateListener) {
        mPlayStateListener = onPlayStateListener;
    }

    public IOnPlayStateListener getPlayStateListener() {
        return mPlayStateListener;
    }

    /**
     * Pairs with getSelectedListener; like the play-state listener, it must be set before the view
     * binds.
     */
    public void setSelectStateListener(IOnSelectedListener onSelectedListener) {
        mSelectedListener = onSelectedListener;
    }

    public IOnSelectedListener getSelectedListener() {
        return mSelectedListener;
    }

}

/*
 * Inflates the screenshot icon layout once and keeps the icon in sync with a
 * QMTScreenShotIconComponentVM. Binding registers observers on the view model's enable and
 * drawable fields that push each new value onto the ImageView, and it installs the view model's
 * click listener. Unbinding removes the same observers and the listener. onCreateView must run
 * before onBindViewModel, because the observers and the listener use mShotIcon, which only
 * inflation assigns.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

/**
 * @Desc: 截屏入口
 */
public class QMTScreenShotEntry extends VMTBaseView<QMTScreenShotIconComponentVM> {
    private ImageView mShotIcon;

    private OnDataChangedObserver<Boolean> iconEnableObserver;
    private OnDataChangedObserver<Drawable> iconDrawableObserver;
    /**
     * Kept so onUnbindViewModel removes the observers from the same view model they were added to.
     */
    private QMTScreenShotIconComponentVM mBoundViewModel;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Returns the view that already exists, so a repeated call neither inflates a second
        // layout nor reassigns mShotIcon.
        if (getView() != null) {
            return getView();
        }

        View screenView = XMLParseInstrumentation.inflate(inflater, R.layout.qmt_plugin_screen_shot_icon, parent, false);

        mShotIcon = screenView.findViewById(R.id.qmt_screen_shot_icon);
        return screenView;
    }

    @Override
    protected void onBindViewModel(QMTScreenShotIconComponentVM viewModel) {
        mBoundViewModel = viewModel;
        iconEnableObserver = (oldValue, newValue) -> mShotIcon.setEnabled(newValue);
        viewModel.iconEnableField.addObserver(iconEnableObserver);

        iconDrawableObserver = (oldValue, newValue) -> mShotIcon.setImageDrawable(newValue);
        viewModel.iconDrawableField.addObserver(iconDrawableObserver);

        mShotIcon.setOnClickListener(viewModel.clickListener);
    }

    @Override
    protected void onUnbindViewModel() {
        if (mBoundViewModel != null) {
            mBoundViewModel.iconEnableField.removeObserver(iconEnableObserver);
            mBoundViewModel.iconDrawableField.removeObserver(iconDrawableObserver);
            mBoundViewModel = null;
        }
        iconEnableObserver = null;
        iconDrawableObserver = null;
        mShotIcon.setOnClickListener(null);
    }
}

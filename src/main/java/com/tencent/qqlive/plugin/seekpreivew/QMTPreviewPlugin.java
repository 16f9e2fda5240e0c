/*
 * Player plugin that drives a floating seek preview: while the user seeks it shows the target time
 * and either a progress bar or a preview image, and hides all of it when seeking stops.
 * QMTPreviewPluginReceiver calls showPreview, hidePreview and setShouldShowPreviewImage; the view
 * model made on attach holds the observable state its view renders. The preview service comes from
 * the data source, and images it loads return through onPreviewImageLoaded.
 */
package com.tencent.qqlive.plugin.seekpreivew;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class QMTPreviewPlugin extends VMTBasePlugin<ISeekPreviewDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig>
        implements IPreviewServiceBridge.OnPreviewImageLoadListener {

    /**
     * Computed only in setShouldShowPreviewImage, so it does not follow a later change of service
     * or data.
     */
    private boolean mNeedShowPreviewImage;

    private QMTPreviewPluginViewModel mQMTPreviewPluginViewModel;

    private IPreviewServiceBridge mPreviewService;

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();

        // Created once and kept across detach and reattach.
        if (mQMTPreviewPluginViewModel == null) {
            mQMTPreviewPluginViewModel = new QMTPreviewPluginViewModel(this);
        }
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();

        // After this, setShouldShowPreviewImage yields false until a new data source supplies a
        // service.
        mPreviewService = null;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTPreviewPluginReceiver.class;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    protected void hidePreview() {
        if(mQMTPreviewPluginViewModel == null) {
            return;
        }
        // Skips resetting the fields when the preview is already hidden.
        if(mQMTPreviewPluginViewModel.getVisibility() == View.GONE) {
            return;
        }

        mQMTPreviewPluginViewModel.setVisibility(View.GONE);
        // With visible false only the GONE branch runs, so the zero position and duration are
        // ignored.
        mQMTPreviewPluginViewModel.showProgress(0, 0, false);
        mQMTPreviewPluginViewModel.showPreviewImage(null, null, false);
    }

    @Override
    public void onPreviewImageLoaded(Bitmap previewImage, Rect cellRect) {
        if(mQMTPreviewPluginViewModel == null) {
            return;
        }
        // Images that arrive after hidePreview are dropped, so a late load cannot bring the
        // preview back.
        if(mQMTPreviewPluginViewModel.getVisibility() != View.VISIBLE) {
            return;
        }

        mQMTPreviewPluginViewModel.showPreviewImage(previewImage, cellRect, mNeedShowPreviewImage);
    }

    public void setShouldShowPreviewImage(boolean canShowPreviewImage) {
        mNeedShowPreviewImage = canShowPreviewImage && mPreviewService != null && mPreviewService.hasPreviewData();
    }

    protected void showPreview(long position) {
        // Read before the view model check; supplies the duration for the progress fraction.
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if(mQMTPreviewPluginViewModel == null) {
            return;
        }
        long duration = playerInfo.getDuration();

        mQMTPreviewPluginViewModel.setVisibility(View.VISIBLE);
        mQMTPreviewPluginViewModel.showDuration(position);
        // The progress bar shows exactly when no image is shown; for example position 30000 with
        // duration 120000 gives a 0.25 fraction.
        mQMTPreviewPluginViewModel.showProgress(position, duration, !mNeedShowPreviewImage ); // 显示预览图时不显示进度条,不显示预览图时显示进度条
        if(mNeedShowPreviewImage && mPreviewService != null) {
            // 请求预览图,加载完成后回调给 onPreviewImageLoaded 方法
            mPreviewService.requestPreviewImage(getPlayerInfo(), position, duration);
        }
    }

    @Override
    protected void onDataSourceChanged(ISeekPreviewDataSource oldDS) {
        super.onDataSourceChanged(oldDS);

        // Registers this plugin as image listener on the new service; mNeedShowPreviewImage is not
        // recomputed here.
        if(mDataSource != null) {
            mPreviewService = mDataSource.getPreviewService();
            if(mPreviewService != null) {
                mPreviewService.setOnPreviewImageLoadListener(this);
            }
        }
    }
}

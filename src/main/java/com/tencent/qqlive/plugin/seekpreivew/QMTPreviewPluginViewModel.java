/*
 * Holds the observable state of the seek preview and the setters QMTPreviewPlugin calls, which
 * QMTPreviewPluginView observes. It places the view on the floating layer and names that view as
 * its default. Hiding sets only a visibility field, so the last image and progress values stay
 * stored until the next show.
 */
package com.tencent.qqlive.plugin.seekpreivew;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.ProcessInfo;
import com.tencent.qqlive.plugin.seekpreivew.view.PreviewInfo;

public class QMTPreviewPluginViewModel extends VMTBasePluginViewModel {

    /**
     * Holds View visibility constants, GONE or VISIBLE.
     */
    final VMTObservableData<Integer> previewImageVisibilityField = new VMTObservableData<>();
    final VMTObservableData<Integer> processVisibilityField = new VMTObservableData<>();
    final VMTObservableData<Long> durationField = new VMTObservableData<>();
    final VMTObservableData<Long> totalField = new VMTObservableData<>();
    final VMTObservableData<ProcessInfo> processInfoField = new VMTObservableData<>();
    final VMTObservableData<Integer> progressField = new VMTObservableData<>();
    final VMTObservableData<PreviewInfo> previewImageField = new VMTObservableData<>();

    public QMTPreviewPluginViewModel(QMTPreviewPlugin plugin) {
        super(plugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTPreviewPluginView.class;
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    /**
     * 显示 预览 传入的时间
     *
     * @param duration
     */
    public void showDuration(long duration) {
        this.durationField.set(duration);
    }

    /**
     * 显示 预览图
     *
     * @param previewImage
     */
    public void showPreviewImage(Bitmap previewImage, Rect baseRect, boolean visible) {
        if (!visible) {
            // The image data is left as it was; the null bitmap hidePreview passes is never
            // stored.
            previewImageVisibilityField.set(View.GONE);
        } else {
            // The image is stored before its visibility becomes VISIBLE.
            previewImageField.set(new PreviewInfo(previewImage, baseRect));
            previewImageVisibilityField.set(View.VISIBLE);
        }
    }
    /**
     * 显示 进度
     *
     * @param position
     * @param duration
     */
    public void showProgress(long position, long duration, boolean visible) {
        if (!visible) {
            processVisibilityField.set(View.GONE);
        } else {
            // Zero duration gives 0 instead of a float division by zero; position 45000 over 90000
            // gives 0.5, and the buffer fraction is always 0.
            float process = duration == 0 ? 0.f : position * 1.f / duration;
            processInfoField.set(new ProcessInfo(process, 0.f));
            processVisibilityField.set(View.VISIBLE);
        }
    }
}

/*
 * Holds the observable state that the share panel draws: the screenshot's size info, the image
 * path and the blur path. updateScreenShot checks that the path names an existing file and reads
 * only its bounds to get the aspect ratio. It then sets the size before the image path, so the
 * panel resizes before it decodes the new image. Back clicks on the panel go through
 * backClickListener to the listener given at construction.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshare;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class QMTScreenShareVM extends VMTBasePluginViewModel {
    public VMTObservableData<ScreenViewInfo> viewSizeField = new VMTObservableData<>();
    public VMTObservableData<String> imageUrlField = new VMTObservableData<>();
    public VMTObservableData<String> blurUrlField = new VMTObservableData<>();
    private final OnScreenClickListener mOnScreenClickListener;

    /**
     * Wrapped in the click instrumentation's enter and end calls. A null listener makes the click
     * do nothing.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, QMTScreenShareVM.class);
            if (QMTScreenShareVM.this.mOnScreenClickListener != null) {
                QMTScreenShareVM.this.mOnScreenClickListener.onBackClick(view);
            }
            MethodInfo.onClickEventEnd();
        }
    };

    public interface OnScreenClickListener {
        void onBackClick(View view);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTScreenSharePanel.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    // Reads only the image bounds; returns width / height, or -1 if they cannot be determined.
    private float getImageAspectRatio(File file) {
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and allocates no
        // pixels. For example, a 1080x1920 shot gives 1080 / 1920 = 0.5625.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            // The file is opened through the view's context, so getView() must return a view when
            // this runs.
            inputStream = getView().getContext().getContentResolver().openInputStream(Uri.fromFile(file));
            BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
            int outWidth = options.outWidth;
            if (outWidth > 0) {
                int outHeight = options.outHeight;
                if (outHeight > 0) {
                    return (float) outWidth / outHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1.0f;
    }

    public QMTScreenShareVM(VMTBasePlugin<?, ?, ?> plugin, OnScreenClickListener onScreenClickListener) {
        super(plugin);
        this.mOnScreenClickListener = onScreenClickListener;
    }

    public void updateScreenShot(String path, boolean discussType) {
        // Nothing is set for an empty path, a missing file, a directory, or a file whose bounds
        // give no positive ratio, so the panel keeps its previous image.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                float imageAspectRatio = getImageAspectRatio(file);
                if (imageAspectRatio > 0.0f) {
                    updateScreenView(path, discussType, imageAspectRatio);
                }
            }
        }
    }

    void updateScreenView(String path, boolean discussType, float aspectRatio) {
        // Each set notifies the panel's observers, so this order resizes the view before the new
        // bitmap is shown.
        this.viewSizeField.set(new ScreenViewInfo(discussType, aspectRatio));
        this.imageUrlField.set(path);
        // When discussType is false, the blur field keeps its previous path.
        if (discussType) {
            this.blurUrlField.set(path);
        }
    }
}

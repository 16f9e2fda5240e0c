/*
 * Places the dual vision mask below the control bar and toggles it. Showing starts a background
 * download of a fixed mask image and makes the view visible at once, while hiding sets it to GONE.
 * The download runs on an AsyncTask whose background step opens the URL stream and decodes a
 * bitmap. The result then goes back on the UI thread into the ImageView captured when the task was
 * created.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.mask;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

import java.io.InputStream;
import java.net.URL;

public class QMTVRVisionMaskViewModel  extends VMTBasePluginViewModel {

    private static final String DUAL_VISION_MASK_URL = "https://cdn.example/images/dual_vision_mask.png";

    public QMTVRVisionMaskViewModel(VMTBasePlugin<?, ?, ?> parentPlugin) {
        super(parentPlugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTVRVisionMaskView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.BELOW_CONTROL_BAR_LAYER;
    }

    /**
     * Works on any view type, unlike showing, and returns quietly if no view exists.
     */
    public void hideMaskImageView() {
        View iv = getView();
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
    }

    public void showMaskImageView() {
        View iv = getView();
        // Only an ImageView root gets the download; any other root type, or no view at all, leaves
        // the mask untouched.
        if(iv instanceof ImageView) {

            ImageView imageView = (ImageView) iv;
            // A new task starts on every call, so calling show twice downloads and sets the image
            // twice.
            new DownloadImageTask(imageView).execute(DUAL_VISION_MASK_URL);
            // Visibility is set right away, before the bitmap arrives, so the view is visible
            // while the download is still running.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // Try-with-resources closes the stream even when decoding throws, and any failure is
            // logged and leaves the result null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactoryInstrumentation.decodeStream(in);
            } catch (Exception e) {
                VMTPlayerLogger.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread, and a null result from a failed download is passed straight
            // to setImageBitmap.
            bmImage.setImageBitmap(result);
        }
    }
}

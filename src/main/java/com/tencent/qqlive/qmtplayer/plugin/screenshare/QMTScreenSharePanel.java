/*
 * Shows a captured screenshot over the player, with a blurred copy of the same image as the
 * backdrop, and hosts the share menu component in a placeholder stub. Binding a QMTScreenShareVM
 * attaches three observers. A size change resizes the screenshot view, an image path change
 * decodes that file into the screenshot view, and a blur path change decodes the file and blurs it
 * with RenderScript for the backdrop. The bound view model is kept so that unbinding removes the
 * same observer instances, and the back icon forwards clicks to the view model's back listener.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.QMTDokiShareMenuVM;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.capability.CapabilityChecker;
import app.capability.DimenConverter;

public class QMTScreenSharePanel extends VMTBaseContainerView<QMTScreenShareVM> {
    private static final String TAG = "QMTScreenSharePanel";
    private ImageView screenShotView;
    private FrameLayout blurBgContainer;
    private ImageView publishBackIcon;

    private ImageView blurImgView;
    private OnDataChangedObserver<ScreenViewInfo> viewSizeObserver;
    private OnDataChangedObserver<String> imageUrlObserver;
    private OnDataChangedObserver<String> blurUrlObserver;
    /**
     * Held from bind to unbind so onUnbindViewModel can remove the observers from the same fields;
     * null while nothing is bound, which makes a second unbind skip observer removal.
     */
    private QMTScreenShareVM boundViewModel;

    /**
     * Read once when the panel object is created, and both layout methods size the screenshot from
     * this value.
     */
    private int fullScreenWidth = DimenConverter.getScreenWidth();

    private static final int BLUR_RADIUS = 25;

    /**
     * Opens the file at path and decodes it in full into a bitmap. Returns null when the file
     * cannot be opened, and the finally block closes the stream whether or not decoding worked.
     */
    private Bitmap getBitmapFromPath(String path) {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            bitmap = BitmapFactoryInstrumentation.decodeStream(fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Sets the width to 55% of the screen width and the height from the aspect ratio, capped at
     * the screen height minus d64 and twice H6_R, with a d64 bottom margin. For example, a 1080 px
     * wide screen gives a width of 594. A 16:9 shot (ratio about 1.78) then gives a height of 334,
     * while a 9:16 shot (0.5625) asks for 1056 and is cut to the cap if that is smaller. A ratio
     * of zero or below leaves the params unchanged.
     */
    private void updatePublishLayoutParams(LinearLayout.LayoutParams layoutParams, float aspectRatio) {
        if (aspectRatio <= 0.0f) {
            VMTPlayerLogger.i(TAG, "[updatePublishLayoutParams]: aspectRatio =" + aspectRatio);
            return;
        }
        int screenHeight = DimenConverter.getScreenHeight();
        layoutParams.width = (int) (this.fullScreenWidth * 0.55d);
        layoutParams.height = Math.min((int) (layoutParams.width / aspectRatio), (screenHeight - DimenConverter.getDimensionPixelSize(R.dimen.d64)) - (DimenConverter.getDimensionPixelSize(R.dimen.H6_R) * 2));
        layoutParams.bottomMargin = DimenConverter.getDimensionPixelSize(R.dimen.d64);
    }

    /**
     * Sizes the same way as the publish variant, but the height cap subtracts d76 and twice H5_R,
     * and the bottom margin is cleared to 0.
     */
    private void updateNormalLayoutParams(LinearLayout.LayoutParams layoutParams, float aspectRatio) {
        if (aspectRatio <= 0.0f) {
            VMTPlayerLogger.i(TAG, "[updateNormalLayoutParams]: aspectRatio =" + aspectRatio);
            return;
        }
        int screenHeight = DimenConverter.getScreenHeight();
        layoutParams.width = (int) (this.fullScreenWidth * 0.55d);
        layoutParams.height = Math.min((int) (layoutParams.width / aspectRatio), (screenHeight - DimenConverter.getDimensionPixelSize(R.dimen.d76)) - (DimenConverter.getDimensionPixelSize(R.dimen.H5_R) * 2));
        layoutParams.bottomMargin = 0;
    }

    /**
     * Changes the screenshot view's existing params in place. Returns early if the view has not
     * been created, the info is null or the view has no params yet. The cast requires the view's
     * params to be LinearLayout params.
     */
    private void updateViewWidthAndHeight(ScreenViewInfo screenViewInfo) {
        if (this.screenShotView == null || screenViewInfo == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.screenShotView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (screenViewInfo.discussType) {
            updatePublishLayoutParams(layoutParams, screenViewInfo.aspectRatio);
        } else {
            updateNormalLayoutParams(layoutParams, screenViewInfo.aspectRatio);
        }
        updatePublishLayoutParams(layoutParams, screenViewInfo.aspectRatio);
        this.screenShotView.setLayoutParams(layoutParams);
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        return Collections.singletonList(QMTDokiShareMenuVM.class);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false for attachToRoot makes the returned root the panel layout itself rather
        // than the parent.
        View rootView = layoutInflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.player_screen_shot_share_panel, viewGroup, false) : layoutInflater.inflate(R.layout.player_screen_shot_share_panel, viewGroup, false);
        this.screenShotView = (ImageView) rootView.findViewById(R.id.screen_shot_share_photo);
        this.blurBgContainer = (FrameLayout) rootView.findViewById(R.id.screen_blur_bg_container);
        this.publishBackIcon = (ImageView) rootView.findViewById(R.id.publish_return_btn);
        this.blurImgView = (ImageView) rootView.findViewById(R.id.screen_blur_img_view);
        if (CapabilityChecker.shouldDisableOverScroll()) {
            rootView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // A clickable root consumes touches, so taps on empty panel areas stop at the panel.
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {
        View view = getView();
        if (view == null) {
            return false;
        }
        if (componentViewModel.getClass() == QMTDokiShareMenuVM.class) {
            ViewStubUtils.replaceFromViewStub(view.findViewById(R.id.screen_cut_menu_view), componentViewModel.getView());
            return true;
        }
        return false;
    }

    @Override
    protected void onUnbindViewModel() {
        // Clears the listener and the observers set in onBindViewModel.
        this.publishBackIcon.setOnClickListener(null);
        if (this.boundViewModel != null) {
            this.boundViewModel.viewSizeField.removeObserver(this.viewSizeObserver);
            this.boundViewModel.imageUrlField.removeObserver(this.imageUrlObserver);
            this.boundViewModel.blurUrlField.removeObserver(this.blurUrlObserver);
            this.boundViewModel = null;
        }
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {
        ViewStubUtils.replaceToViewStub(componentViewModel.getView());
    }

    @Override
    protected void onBindViewModel(final QMTScreenShareVM viewModel) {
        this.boundViewModel = viewModel;
        this.viewSizeObserver = new OnDataChangedObserver<ScreenViewInfo>() {
            @Override
            public void onDataChanged(ScreenViewInfo oldValue, ScreenViewInfo newValue) {
                QMTScreenSharePanel.this.updateViewWidthAndHeight(newValue);
            }
        };
        viewModel.viewSizeField.addObserver(this.viewSizeObserver);
        this.imageUrlObserver = new OnDataChangedObserver<String>() {
            @Override
            public void onDataChanged(String oldPath, String newPath) {
                QMTScreenSharePanel.this.screenShotView.setImageBitmap(QMTScreenSharePanel.this.getBitmapFromPath(newPath));
            }
        };
        viewModel.imageUrlField.addObserver(this.imageUrlObserver);
        this.blurUrlObserver = new OnDataChangedObserver<String>() {
            @Override
            public void onDataChanged(String oldPath, String newPath) {
                // BLUR_RADIUS, 25, is the largest radius ScriptIntrinsicBlur accepts. A scale of 1.0
                // blurs at full size.
                Bitmap bitmap = QMTScreenSharePanel.this.getBitmapFromPath(newPath);
                // When the file cannot be decoded, the backdrop is cleared rather than passing a
                // null bitmap to blurImage.
                QMTScreenSharePanel.this.blurImgView.setImageBitmap(bitmap == null ? null : QMTScreenSharePanel.blurImage(QMTScreenSharePanel.this.getActivity(), bitmap, BLUR_RADIUS, 1.0f));
            }
        };
        viewModel.blurUrlField.addObserver(this.blurUrlObserver);
        this.publishBackIcon.setOnClickListener(viewModel.backClickListener);
    }

    /**
     * Blurs a copy of the bitmap scaled by scale, using the given radius. For example, a scale of
     * 0.5 on a 1080x1920 image blurs a 540x960 copy. The scaled copy is returned with the blurred
     * pixels. The U8_4 element expects 4 bytes per pixel (ARGB_8888).
     */
    private static Bitmap blurImage(Context context, Bitmap bitmap, int radius, float scale) {
        // At scale 1.0, as the blur observer passes, the rounded width and height equal the source
        // size; filtering is off.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setInput(input);
        blurScript.setRadius(radius);
        // forEach blurs input into output, then copyTo writes the result over scaledBitmap's
        // pixels.
        blurScript.forEach(output);
        output.copyTo(scaledBitmap);
        // The allocations and script belong to this context, so it is destroyed only after copyTo
        // has read the output.
        renderScript.destroy();
        return scaledBitmap;
    }
}

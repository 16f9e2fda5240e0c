/*
 * Renders the audio-only panel: a round poster rotating over a blurred copy of itself, with HDR+,
 * countdown and play controls. onCreateView inflates the layout, finds the child views, sizes them
 * from the shared panel diameter and starts a poster load. onBindViewModel then wires the view
 * model's click listeners and subscribes to poster and play-state changes. Each poster change
 * downloads the image on an AsyncTask worker thread. On the main thread the image is then blurred
 * into the root background and set as a circular crop. Play-state changes pause or resume the
 * endless rotation animation.
 */
package com.tencent.qqlive.qmtplayer.plugin.audio;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.AudioPlayerUNSizeHelper;
import com.tencent.qqlive.plugin.common.CircleBitmapUtil;
import com.tencent.qqlive.plugin.common.UISizeType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.capability.AnimatorUtils;
import app.capability.NetworkStatus;
import capability.ThreadUtils;

public class AudioPanelVMTView extends VMTBaseView<AudioPanelVM> {
    private static final String TAG = "AudioPanelVMTView";
    /**
     * The observers are kept as final fields so the same instances are the ones registered on the
     * view model's observable data.
     */
    private final OnDataChangedObserver<String> mPosterObserver = (oldData, newData) -> setPosterUrl(oldData, newData);
    private final OnDataChangedObserver<Boolean> mPlayerIconSelectObserver = (oldData, newData) -> onPosterSelectStatus(oldData, newData);

    private String mPosterUrl;
    private LottieAnimationView mAudioPlayingLottieView;
    private ImageView mImageView;
    private ValueAnimator mRotateAnim;
    private ViewGroup mHdrPlusLayout;
    private ViewGroup mCountDownLayout;

    private Animator mRootLayoutAnim;
    /**
     * Set in onBindViewModel; onPosterSelectStatus dereferences it, so selection callbacks must
     * arrive only after binding.
     */
    private AudioPanelVM mVM;

    /**
     * Fade-in length in milliseconds for showRootLayoutWithAnim.
     */
    private static final int ROOT_LAYOUT_SHOW_DURATION = 200;
    private ImageView mPlayerIcon;
    private ViewGroup mPlayerIconLayout;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params, and the returned
        // view is attached by the caller.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.qmt_audio_panel_core_view, container, false);

        // initView must come first: it fills the view fields that refreshUI reads. Without it,
        // refreshUI returns early because mImageView is null.
        initView(view);
        refreshCarrierText();
        refreshUI();

        return view;
    }


    @Override
    protected void onBindViewModel(AudioPanelVM viewModel) {
        mVM = viewModel;
        if (mHdrPlusLayout != null) {
            mHdrPlusLayout.setOnClickListener(viewModel.hdrPlusClicker);
        }
        if (mPlayerIconLayout != null) {
            mPlayerIconLayout.setOnClickListener(viewModel.playerIconClicker);
        }
        viewModel.posterField.addObserver(mPosterObserver);
        viewModel.playerIconSelectStatus.addObserver(mPlayerIconSelectObserver);
    }

    @Override
    protected void onUnbindViewModel() {
    }

    private void initView(View view) {
        mAudioPlayingLottieView = view.findViewById(R.id.audio_playing_rotate);
        mImageView = view.findViewById(R.id.audio_animation_image);
        mHdrPlusLayout = view.findViewById(R.id.hdr_plus_layout);
        mCountDownLayout = view.findViewById(R.id.count_down_layout);
        mPlayerIcon = view.findViewById(R.id.audio_player_play_icon);
        mPlayerIconLayout = view.findViewById(R.id.audio_player_play_icon_layout);
        // resetUnSize dereferences the layouts found above without null checks, so the inflated
        // layout must contain all of these IDs.
        resetUnSize();
    }

    /**
     * 播放按钮选中状态变化回调
     */
    private void onPosterSelectStatus(Boolean oldData, Boolean newData) {
        // Null is treated as not selected and written back as false. resume() and pause() have
        // effect only on an animator that has already been started in refreshCarrierText.
        if (mPlayerIcon == null) {
            return;
        }
        if (newData != null && newData) {
            mVM.playerIconSelectStatus.set(true);
            mPlayerIcon.setSelected(true);
            if (mRotateAnim != null) {
                mRotateAnim.resume();
            }
        } else {
            mVM.playerIconSelectStatus.set(false);
            mPlayerIcon.setSelected(false);
            if (mRotateAnim != null) {
                mRotateAnim.pause();
            }
        }
    }

    private void setPosterUrl(String oldData, String newData) {
        // The URL is stored before the refresh because refreshCarrierText reads it from the field.
        this.mPosterUrl = newData;
        refreshCarrierText();
        VMTPlayerLogger.i(TAG, "setPosterUrl() mPosterUrl:" + mPosterUrl);
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread. It returns null on any
     * IOException, including a malformed URL, or when the stream cannot be decoded into a bitmap.
     * The stream is closed by try-with-resources before the connection is disconnected in finally.
     */
    public static Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL imgUrl = new URL(url);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(imgUrl.openConnection());
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                bitmap = BitmapFactoryInstrumentation.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, which is why
     * the image view is touched only in onPostExecute.
     */
    private class AsyncGetBitmapFromUrl extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            return downloadImage(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The result is null when the download failed. blurBg then returns without changing
            // anything, and the image view is only updated when the circular crop is non-null.
            blurBg(result);
            final Bitmap bitmap = CircleBitmapUtil.getCircleBitmap(result);
            if (bitmap != null) {
                mImageView.setImageBitmap(CircleBitmapUtil.getCircleBitmap(bitmap));
            }
        }
    }

    private void blurBg(Bitmap bitmap) {
        if (null == bitmap || bitmap.isRecycled()) return;
        // 25 is the largest radius ScriptIntrinsicBlur accepts, and a scale of 1 keeps the bitmap
        // at its full size.
        final Bitmap blurBitmap = blurImage(getActivity().getApplicationContext(), bitmap, 25, 1);
        // The view is fetched again inside the posted task because it may have been removed by the
        // time the task runs.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().setBackground(new BitmapDrawable(getView().getResources(), blurBitmap));
                }
            }
        });
    }

    /**
     * Scales the source by scale (for example, 800x600 at 0.5 becomes 400x300), runs the intrinsic
     * Gaussian blur from an input allocation into a second allocation of the same type, and copies
     * the result back into the scaled bitmap. The RenderScript context is destroyed before
     * returning. U8_4 matches four-channel 8-bit pixels such as ARGB_8888.
     */
    private static Bitmap blurImage(Context context, Bitmap source, int radius, float scale) {
        Bitmap inputBitmap = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), false);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(inputBitmap);
        rs.destroy();
        return inputBitmap;
    }

    private void refreshCarrierText() {
        // Does nothing while the root view is missing or not VISIBLE, so the poster is only loaded
        // for a shown panel.
        if (getView() == null || getView().getVisibility() != View.VISIBLE) {
            return;
        }
        // The rotation animator is created only once: a linear turn from 0 to 360 degrees every
        // 16000 ms, repeating without end.
        if (mRotateAnim == null) {
            mRotateAnim = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 360f);
            mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
            mRotateAnim.setDuration(16000);
            mRotateAnim.setInterpolator(new LinearInterpolator());
            mRotateAnim.start();
        }
        // Every call starts a fresh download using the URL held at that moment.
        AsyncGetBitmapFromUrl asyncGetBitmapFromUrl = new AsyncGetBitmapFromUrl();
        String[] posterUrl = {mPosterUrl};
        asyncGetBitmapFromUrl.execute(posterUrl);
    }

    private void refreshUI() {
        if (mImageView == null) {
            return;
        }
        // The image is sized to the shared diameter only when that diameter is positive; otherwise
        // it keeps its layout size. The vertical offset is applied in either case.
        ViewGroup.LayoutParams imageLp = mImageView.getLayoutParams();
        UISizeType uiSizeType = UISizeType.REGULAR;
        float diameter = AudioPlayerUNSizeHelper.getInstance().getPlayerPanelDiameter();

        mImageView.setTranslationY(AudioPlayerUNSizeHelper.REGULAR_PADDING_TOP);
        if (diameter > 0) {
            imageLp.width = (int) diameter;
            imageLp.height = (int) diameter;
        }
    }

    private void resetUnSize() {
        UISizeType uiSizeType = UISizeType.REGULAR;
        // Worked example: a diameter of 300 gives a half of 150, so the countdown layout gets a
        // 150 left margin and the HDR+ layout a 150 right margin.
        float halfDiameter = AudioPlayerUNSizeHelper.getInstance().getPlayerPanelDiameter() / 2f;

        int horizontalMargin = 0;
        if (halfDiameter > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCountDownLayout.getLayoutParams();
            horizontalMargin = (int) halfDiameter;
            lp.leftMargin = horizontalMargin;
            lp = (RelativeLayout.LayoutParams) mHdrPlusLayout.getLayoutParams();
            lp.rightMargin = horizontalMargin;
        }
        // The translations are applied even when the diameter is not positive, so these controls
        // always line up with the image's top offset.
        mCountDownLayout.setTranslationY(AudioPlayerUNSizeHelper.REGULAR_PADDING_TOP);
        mHdrPlusLayout.setTranslationY(AudioPlayerUNSizeHelper.REGULAR_PADDING_TOP);
        mPlayerIconLayout.setTranslationY(AudioPlayerUNSizeHelper.REGULAR_PADDING_TOP);
    }

    private void showRootLayoutWithAnim() {
        // A running fade is cancelled first so that two animators do not drive alpha at once; the
        // new fade always restarts from 0.
        if (mRootLayoutAnim != null && mRootLayoutAnim.isRunning()) {
            mRootLayoutAnim.cancel();
        }

        if (getView() != null) {
            mRootLayoutAnim = AnimatorUtils.createFloatAnimator(getView(), "alpha", 0f, 1f);
            mRootLayoutAnim.setDuration(ROOT_LAYOUT_SHOW_DURATION).start();
            getView().setVisibility(View.VISIBLE);
        }
    }

    private void hideRootLayout() {
        if (getView() != null) {
            // Hides the view at once, with no fade-out.
            getView().setVisibility(View.GONE);
        }
    }

    private void toastAudioFxSwitchDisable() {
        if (NetworkStatus.isAvailable()) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.hdr_plus_audio_disable, Toast.LENGTH_SHORT);
        }

    }
}

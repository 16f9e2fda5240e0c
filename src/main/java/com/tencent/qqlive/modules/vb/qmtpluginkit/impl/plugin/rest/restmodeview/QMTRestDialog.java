/*
 * Full-screen transparent dialog that hosts a RestModeView and turns cancel actions into calls on
 * OnCancelRestViewListener. onCreate inflates the layout, stretches the window to fill the screen
 * and wires the view's cancel button and whole-view click to that listener. setRestViewShowData
 * picks the view's state from the data. While counting down, it shows countdown text, or the
 * resting layout when the mode is MODE_RESTING. Otherwise it always shows the resting layout. show
 * applies immersive full-screen flags around a temporary not-focusable window flag.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;

public class QMTRestDialog extends AlertDialog implements IRestModeView.OnRestCountingViewListener {

    private OnCancelRestViewListener mOnCancelRestViewListener;
    /**
     * Stays null until onCreate runs, so setRestViewShowData calls made before that are ignored.
     */
    private RestModeView mCountingView = null;

    /**
     * 在style中定义，自定义{@link R.style.qmt_TransparentDialog} 样式
     * @param context mActivityContext
     */
    public QMTRestDialog(@NonNull Context context, OnCancelRestViewListener onCancelRestViewListener) {
        // Uses the transparent dialog style, so only the inflated view is visible.
        super(context, R.style.qmt_TransparentDialog);
        mOnCancelRestViewListener = onCancelRestViewListener;
    }

    @Override
    public void onCancelClicked() {
        cancelRestMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmt_plugin_rest_mode_view);
        initDialog();
        initView();
    }

    private void cancelRestMode() {
        // The listener is used without a null check; the cancel text and the resting-state view
        // click both end here.
        mOnCancelRestViewListener.onCancel();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("WrongConstant")
    private void fullScreenImmersive(View view) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Hides the status and navigation bars and lays content out behind them. The sticky
        // immersive flag lets the bars reappear briefly on a swipe and hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);

    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Both dimensions match the parent so the rest view covers the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private void initView() {
        mCountingView = findViewById(R.id.rest_mode_view);
        mCountingView.setRestCountingViewListener(this);
        mCountingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QMTRestDialog.class);
                // A tap anywhere on the view cancels only while resting. During the countdown,
                // only the view's cancel text cancels.
                if(RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_RESTING){
                    cancelRestMode();
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 根据数据刷新View
     */
    public void setRestViewShowData(RestModeViewShowData data) {
        if (data == null) {
            return;
        }
        if (data.isCountingDown()) {
            if (mCountingView != null) {
                // Mode 1 is the resting layout and mode 0 the countdown layout, which also gets
                // the formatted countdown text.
                mCountingView.setShowMode(data.getRestMode() == RestModeChangeMonitor.MODE_RESTING ? 1 : 0);
                mCountingView.setCountDownTime(data);
                mCountingView.show();
            }
        } else {
            if (mCountingView != null) {
                // When not counting down, the resting layout is shown and the countdown text is
                // left unchanged.
                mCountingView.setShowMode(1);
                mCountingView.show();
            }
        }

    }

    @Override
    public void show() {
        //show()时临时增加FLAG_NOT_FOCUSABLE，显示后再清除
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // The immersive flags are applied after super.show, once the decor view is attached, while
        // the window is still not focusable.
        fullScreenImmersive(getWindow().getDecorView());
        // Clearing the flag afterwards lets the dialog receive focus and key input again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}

/*
 * Modal loading dialog that uses the order_HealthDialog style and the order_loading_dialog layout.
 */
package com.ixnevex.ordercenter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevex.ordercenter.R;

public class DialogLoading extends Dialog implements View.OnClickListener {

    public DialogLoading(Context context) {
        super(context, R.style.order_HealthDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_loading_dialog);
        initView();
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Window settings are applied after super.show(), so every showing centers the dialog and
     * sizes it to wrap its content. It also turns off cancel on outside touch again, replacing any
     * value a caller set before show.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }
}

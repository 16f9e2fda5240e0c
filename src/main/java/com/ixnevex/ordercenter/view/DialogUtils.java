/*
 * Bottom dialog that offers to record or upload a short video for one order. show builds the
 * dialog once. Either action opens the matching screen through JumpUtils, stores the order id and
 * name in the static ServerConfig selection fields, and dismisses the dialog.
 */
package com.ixnevex.ordercenter.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixnevex.ordercenter.R;
import com.ixnevex.ordercenter.utils.JumpUtils;
import com.ixnevex.usercenter.utils.ServerConfig;

public class DialogUtils {

    private final Context mContext;
    private Dialog dialog;
    private long mOrderId;
    private String mOrderName;

    public DialogUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void show(long orderId,String orderName) {
        // The dialog and its listeners are built only on the first call. Later calls reuse them
        // with the orderId and orderName from the latest call.
        mOrderId = orderId;
        mOrderName = orderName;
        if (dialog == null) {
            dialog = new Dialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.order_dialog_brtv_layout, null);
            TextView tvCamera = view.findViewById(R.id.tv_camera);
            TextView tvUpload = view.findViewById(R.id.tv_upload);

            View tvCancel = view.findViewById(R.id.tv_cancel);
            // Runs only when the dialog is first built, and uses the application context.
            ServerConfig.initShort(mContext.getApplicationContext());
            tvCancel.setOnClickListener(v -> dialog.dismiss());
            tvCamera.setOnClickListener(v -> {
                //拍摄
                JumpUtils.toShortRecord(mContext);
                // The selection is written after the jump call. It is read from the fields, not
                // from the parameters the lambda could capture.
                ServerConfig.selectOrderId = mOrderId;
                ServerConfig.selectOrderName = mOrderName;
                dialog.dismiss();
            });
            tvUpload.setOnClickListener(v -> {
                //上传
                JumpUtils.toEditShortVideo(mContext);
                ServerConfig.selectOrderId = mOrderId;
                ServerConfig.selectOrderName = mOrderName;
                dialog.dismiss();
            });
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // requestFeature must come before setContentView, because Android throws if a window
            // feature is requested after content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//dialog使用自定义
            dialog.setContentView(view);
            // A transparent window background lets the layout's own background show. setLayout
            // then stretches the sheet to full screen width, with a height that follows its
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}

/*
 * Process-wide singleton that shows a bottom popup with record and upload actions that are not
 * tied to any order. Each show inflates a new popup over the window that holds the given view.
 * Each action opens its screen through JumpUtils, resets the ServerConfig selection to no order,
 * and dismisses the popup.
 */
package com.ixnevex.ordercenter.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixnevex.ordercenter.R;
import com.ixnevex.ordercenter.utils.JumpUtils;
import com.ixnevex.usercenter.utils.ServerConfig;

public class PopupWindowUtils {

    private static PopupWindowUtils instance;
    private boolean mIsInit = false;

    /**
     * Creates the single instance lazily, and checks again inside the class lock so that
     * concurrent first calls create only one.
     */
    public static PopupWindowUtils getInstance(){
        if(instance==null){
            synchronized (PopupWindowUtils.class){
                if(instance==null){
                    instance=new PopupWindowUtils();
                }
            }
        }
        return instance;
    }

    public void show(View view){
        // ServerConfig.initShort runs on the first show only, with the application context of the
        // first view passed in.
        if (!mIsInit) {
            ServerConfig.initShort(view.getContext().getApplicationContext());
            mIsInit = true;
        }
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.order_popupwindow2, null);
        LinearLayout linearRecord = contentView.findViewById(R.id.linear_paise);
        LinearLayout linearUpload = contentView.findViewById(R.id.linear_upload);

        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);//点击空白（弹窗外部）时关闭弹窗
        window.setFocusable(true);//获取响应事件
        window.setAnimationStyle(R.style.order_popupwindow_bottombar);//设置动画

        linearRecord.setOnClickListener(v -> {
            //拍摄
            JumpUtils.toShortRecord(v.getContext());
            // Id 0 and an empty name mark the selection as belonging to no order.
            ServerConfig.selectOrderId = 0;
            ServerConfig.selectOrderName = "";
            window.dismiss();
        });
        linearUpload.setOnClickListener(v -> {
            //上传
            JumpUtils.toEditShortVideo(v.getContext());
            ServerConfig.selectOrderId = 0;
            ServerConfig.selectOrderName = "";

            window.dismiss();
        });
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window that
        // holds view.
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}

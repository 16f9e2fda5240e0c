/*
 * Builds the mobile-network toast view by inflating the toast layout and filling its text view
 * with the message.
 */
package com.tencent.qqlive.plugin.networkinterrupt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.plugin.networkinterrupt.R;

/**
 * 构建网络提示的视图。
 */
public class NetworkToastTips {

    /**
     * 移动网络提示：“正在使用移动网络播放”，知道流量大小时在后面接上流量说明。
     */
    public static View createToastView(Context context, ToastType toastType, String trafficSize) {
        // Inflated with a null root and not attached, so the caller decides where the view is
        // placed.
        View view = LayoutInflater.from(context).inflate(R.layout.tipsmanager_toast, null, false);
        TextView textView = view.findViewById(R.id.content_text);
        String text = context.getString(R.string.qmt_playing_in_mobile_network);
        // A null or empty trafficSize leaves the bare message. Any other value is appended
        // directly, with no separator.
        if (!TextUtils.isEmpty(trafficSize)) {
            text += trafficSize;
        }
        textView.setText(text);
        return view;
    }
}

/*
 * CountDownTimer that drives a send-code TextView: each tick disables it and shows the remaining
 * seconds, and finishing re-enables it with white label text.
 */
package com.ixnevex.usercenter.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTvCode;

    public CountDownTimerUtils(TextView tvCode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTvCode = tvCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTvCode.setEnabled(false);
        // Integer division drops the fraction: 59 999 ms left shows "59s".
        mTvCode.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTvCode.setText("发送验证码");
        mTvCode.setEnabled(true);
        mTvCode.setTextColor(Color.WHITE);
    }
}

/*
 * Turns a TextView into a resend-code button while a countdown runs: each tick shows the seconds
 * left in grey and blocks clicks, and the finish restores the prompt, colour and clickability.
 */
package com.briberel.video.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器
 */

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        mTextView = textView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {


        // Set on every tick; only onFinish makes the view clickable again.
        mTextView.setClickable(false);
        // Integer division truncates, so 59,400 ms shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");

        // Opaque ARGB grey for the waiting state; onFinish swaps in an opaque orange.
        mTextView.setTextColor(0xFFB0B0B0);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFinish() {

        mTextView.setText("重新获取验证码");


        mTextView.setClickable(true);
        mTextView.setTextColor(0xFFFF6514);
    }

}

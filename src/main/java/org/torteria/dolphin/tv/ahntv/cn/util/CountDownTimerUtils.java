package org.torteria.dolphin.tv.ahntv.cn.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" button, which stays disabled until the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
    }
}

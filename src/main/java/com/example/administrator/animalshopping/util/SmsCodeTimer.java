/*
 * CountDownTimer tied to one button. It remembers the button's text when constructed, shows the
 * whole seconds left on each tick, and restores the text and enabled state when it finishes.
 */
package com.example.administrator.animalshopping.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复原文字。
 */
public class SmsCodeTimer extends CountDownTimer {

    private Button button;
    private CharSequence text;

    public SmsCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59,400 ms left shows "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}

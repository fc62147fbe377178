/*
 * Catches incoming SMS broadcasts and passes the first run of four or more digits to the listener,
 * which must be set before a message arrives.
 */
package com.example.administrator.animalshopping.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出正文里的验证码（第一段至少 4 位的数字），交给监听者自动填入。
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    private SmsCodeListener listener;

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        StringBuilder body = new StringBuilder();
        // A long message can arrive split over several PDUs, so the parts are joined before
        // matching.
        for (Object pdu : pdus) {
            body.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
        }
        Matcher matcher = Pattern.compile("\\d{4,}").matcher(body);
        // Only the first match is passed on: "code 123456, valid 5 min" gives 123456, while "123"
        // alone fires no callback.
        if (matcher.find()) {
            listener.onCodeReceived(matcher.group());
        }
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }
}

/*
 * Drives registration on RegisterActivity. The inputs are rejected one by one in a fixed order. A
 * code is then requested for a fresh phone, and a forged incoming-SMS broadcast lets the app fill
 * in that code. An invite code is added and the new user is registered and logged in. The test
 * then checks the server record and that the logs never held the password hash.
 */
package com.example.administrator.animalshopping.account;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.RegisterActivity;
import com.example.administrator.animalshopping.util.DigestUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register (the SMS code filled in from the SMS, an invite code), then the automatic login. */
public class AccountRegisterTest extends AccountBase {

    /** The phone's broadcast for an incoming SMS (one UCS-2 SMS-DELIVER PDU). */
    static Intent smsReceived(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A fixed header goes first, then the body length and then the UTF-16BE body. write(int)
        // keeps only the low eight bits of the length.
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x01, 0x10, 0, 8, 0x62, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void registerChecksTheInputsSendsACodeAndLogsTheNewUserIn() throws Exception {
        LoginActivity login = AccountLoginTest.loginScreen();
        click(login, R.id.register_btn);
        RegisterActivity register = next(RegisterActivity.class);
        expect(register, R.id.bt_code, "手机号码为空!");
        type(register, R.id.et_phone, "2390000");
        expect(register, R.id.bt_code, "手机号码格式错误!");
        // After the format error the phone field holds the focus.
        assertTrue(register.findViewById(R.id.et_phone).isFocused());
        // Builds an 11-digit phone from the clock. With millis ending in 1234567, the phone is
        // 13911234567.
        String phone = "1391" + String.format("%07d", System.currentTimeMillis() % 10000000);
        type(register, R.id.et_phone, phone);
        expect(register, R.id.bt_code, "密码为空!");
        type(register, R.id.et_pwd, "1234");
        expect(register, R.id.bt_code, "密码不能小于6位");
        type(register, R.id.et_pwd, "123456");
        expect(register, R.id.bt_code, "确认密码为空!");
        type(register, R.id.again_pwd, "123457");
        expect(register, R.id.bt_code, "两次密码不一致!");
        type(register, R.id.again_pwd, "123456");
        type(register, R.id.et_phone, "13900000101");
        // An already registered phone is refused even though all the other inputs are valid.
        expect(register, R.id.bt_code, "该手机号已被注册！");
        type(register, R.id.et_phone, phone);
        click(register, R.id.bt_code);
        waitFor(() -> sms(phone) != null);
        expect(register, R.id.sure_btn, "请输入验证码");
        // Adding a digit makes the typed code differ from the real one.
        type(register, R.id.et_code, sms(phone) + "0");
        expect(register, R.id.sure_btn, "验证码错误!");
        app().sendBroadcast(smsReceived(smsText(phone)));
        // The app read the code from the broadcast SMS and filled the code field with it.
        waitFor(() -> sms(phone).equals(((TextView) register.findViewById(R.id.et_code)).getText().toString()));
        type(register, R.id.et_invite_code, "800101");
        expect(register, R.id.sure_btn, "注册成功");
        waitFor(register::isFinishing);
        next(MainActivity.class);
        assertEquals(1, prefInt("state"));
        assertTrue(call("users.do?code=1", "[{\"phone\":\"" + phone + "\"}]").contains("\"id\":\"" + prefInt("userid") + "\""));
        // No log message contains the MD5 of the password.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(DigestUtil.md5Hex("123456"))));
    }
}

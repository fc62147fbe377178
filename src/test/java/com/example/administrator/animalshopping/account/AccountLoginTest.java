/*
 * Drives LoginActivity and CheckActivity against the server and reads the outcome from toasts and
 * the "sp" preferences. loginScreen reaches the login screen the way a logged-out user does. Each
 * test then types into the fields and waits for the toast or for the next activity.
 */
package com.example.administrator.animalshopping.account;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.CheckActivity;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** Log in and the SMS check of a new device. */
public class AccountLoginTest extends AccountBase {

    static LoginActivity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, opening the my tab starts LoginActivity, and next returns it.
        main.findViewById(R.id.rb_my).performClick();
        return next(LoginActivity.class);
    }

    @Test
    public void loginChecksTheInputsAndTheAnswersThenOpensMain() {
        LoginActivity login = loginScreen();
        // The inputs are checked in a fixed order. First comes an empty phone, then a bad format,
        // an empty or short password, an unknown phone and finally a wrong password. Each step
        // fixes only the field that the previous toast named.
        expect(login, R.id.login_btn, "手机号不能为空");
        type(login, R.id.et_name, "1390000");
        expect(login, R.id.login_btn, "手机号码格式错误!");
        type(login, R.id.et_name, "13900000199");
        expect(login, R.id.login_btn, "密码不能为空");
        type(login, R.id.et_pwd, "12345");
        expect(login, R.id.login_btn, "密码不能小于6位");
        type(login, R.id.et_pwd, "123456");
        expect(login, R.id.login_btn, "该手机号未注册！");
        type(login, R.id.et_name, "13900000101");
        type(login, R.id.et_pwd, "654321");
        expect(login, R.id.login_btn, "密码错误！");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.login_btn);
        // A successful login finishes the login screen before MainActivity is started.
        waitFor(login::isFinishing);
        next(MainActivity.class);
        assertEquals(1, prefInt("state"));
        assertEquals(101, prefInt("userid"));
    }

    @Test
    public void aNewDeviceIsCheckedWithAnSmsCode() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_name, "13900000102");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.login_btn);
        // User 102 is not bound to this device, so the login hands over to CheckActivity instead
        // of MainActivity.
        waitFor(login::isFinishing);
        CheckActivity check = next(CheckActivity.class);
        assertEquals("13900000102", ((TextView) check.findViewById(R.id.tv_phone)).getText().toString());
        // Pressing sure before any code was requested is already refused.
        expect(check, R.id.sure_btn, "验证码错误！");
        click(check, R.id.code_btn);
        waitFor(() -> sms("13900000102") != null);
        // Waits until the activity has stored the server's code reply; a check made before that
        // could not match.
        waitFor(() -> ReflectionHelpers.getField(check, "codeList") != null);
        String code = sms("13900000102");
        // Picks a six-digit code that differs from the real one even when the real one is 111111.
        type(check, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        expect(check, R.id.sure_btn, "验证码错误！");
        type(check, R.id.et_code, code);
        expect(check, R.id.sure_btn, "登录成功");
        next(MainActivity.class);
        assertEquals(102, prefInt("userid"));
        assertEquals(1, prefInt("state"));
    }

    @Test
    public void theSmsCheckOfAPhoneTheServerDoesNotKnowSaysTheLoginFailed() {
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class,
                new Intent(app(), CheckActivity.class).putExtra("phone", "13900000199")).setup().get();
        click(check, R.id.code_btn);
        waitFor(() -> ReflectionHelpers.getField(check, "codeList") != null);
        type(check, R.id.et_code, sms("13900000199"));
        // The code itself is right, but the phone has no account, so the login that follows fails
        // and state stays 0.
        expect(check, R.id.sure_btn, "登录失败");
        assertEquals(0, prefInt("state"));
    }
}

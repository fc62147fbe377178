/*
 * Walks the forgotten-password flow from the login screen through ForgetPWDActivity and
 * EditPWDActivity. It then logs in with the new password, which only works if the server stored
 * it. A second test opens EditPWDActivity directly for an unknown phone and checks that nothing
 * follows the refusal.
 */
package com.example.administrator.animalshopping.account;

import android.content.Intent;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.EditPWDActivity;
import com.example.administrator.animalshopping.activity.ForgetPWDActivity;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password: SMS code, new password, log in with it. */
public class AccountPasswordTest extends AccountBase {

    @Test
    public void aForgottenPasswordIsResetThroughAnSmsCode() {
        LoginActivity login = AccountLoginTest.loginScreen();
        type(login, R.id.et_name, "13900000103");
        click(login, R.id.forget_pwd);
        ForgetPWDActivity forget = next(ForgetPWDActivity.class);
        // The field is cleared first because the phone typed on the login screen may have been
        // carried over.
        type(forget, R.id.et_phone, "");
        expect(forget, R.id.check_btn, "手机号不能为空！");
        // The two buttons check an empty phone separately and show different toasts.
        expect(forget, R.id.next_btn, "手机号不能为空");
        type(forget, R.id.et_phone, "139000");
        expect(forget, R.id.check_btn, "手机号格式不对！");
        type(forget, R.id.et_phone, "13900000198");
        expect(forget, R.id.check_btn, "该手机号没有注册！");
        type(forget, R.id.et_phone, "13900000103");
        expect(forget, R.id.next_btn, "验证码不能为空");
        type(forget, R.id.et_code, "123456");
        // No code has been sent yet, so any code is wrong.
        expect(forget, R.id.next_btn, "验证码错误");
        click(forget, R.id.check_btn);
        waitFor(() -> sms("13900000103") != null);
        // The typed code can only match after the activity holds the server's code reply.
        waitFor(() -> ReflectionHelpers.getField(forget, "codeInfos") != null);
        type(forget, R.id.et_code, sms("13900000103"));
        click(forget, R.id.next_btn);

        EditPWDActivity edit = next(EditPWDActivity.class);
        expect(edit, R.id.sure_btn, "密码不能为空");
        type(edit, R.id.et_pwd, "654321");
        type(edit, R.id.et_pwd_again, "654320");
        expect(edit, R.id.sure_btn, "两次输入的密码不一致");
        type(edit, R.id.et_pwd_again, "654321");
        expect(edit, R.id.sure_btn, "修改成功");

        LoginActivity again = next(LoginActivity.class);
        type(again, R.id.et_name, "13900000103");
        type(again, R.id.et_pwd, "123456");
        // The old password no longer works after the reset.
        expect(again, R.id.login_btn, "密码错误！");
        type(again, R.id.et_pwd, "654321");
        click(again, R.id.login_btn);
        waitFor(again::isFinishing);
        next(MainActivity.class);
        assertEquals(103, prefInt("userid"));
    }

    @Test
    public void aPasswordChangeTheServerRefusesSaysSoAndStays() {
        EditPWDActivity edit = Robolectric.buildActivity(EditPWDActivity.class,
                new Intent(app(), EditPWDActivity.class).putExtra("phone", "13900000198")).setup().get();
        type(edit, R.id.et_pwd, "654321");
        type(edit, R.id.et_pwd_again, "654321");
        expect(edit, R.id.sure_btn, "修改失败");
        // A refused change starts no activity, so the user stays on the edit screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

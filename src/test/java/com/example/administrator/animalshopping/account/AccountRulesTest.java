/*
 * Checks account rules on the server by direct calls and on single activities. register and login
 * send the same JSON that the app's screens send, with the password as an MD5 hash. freshPhone
 * builds a new phone number from the clock so that registrations do not collide. The tests cover
 * the device binding that login keeps and the daily SMS code limit. They also cover a phone taken
 * between code and submit, and the state check with nobody logged in.
 */
package com.example.administrator.animalshopping.account;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.CheckActivity;
import com.example.administrator.animalshopping.activity.RegisterActivity;
import com.example.administrator.animalshopping.util.DigestUtil;
import com.example.administrator.animalshopping.util.UserStateChecker;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules start and account rest on: login's device rule, the SMS code limit, a taken phone, the user-state check. */
public class AccountRulesTest extends AccountBase {

    private static final String PWD = DigestUtil.md5Hex("123456");

    /** A new user, registered as RegisterActivity does; returns its id. */
    static String register(String phone) throws Exception {
        String user = call("users.do?code=0", "[{\"regtime\":\"2026-01-01 10:00:00\",\"phone\":\"" + phone
                + "\",\"nickname\":\"n\",\"pwd\":\"" + PWD + "\"}]");
        // The reply is a one-object JSON array, and the new id is read from its first element.
        return new JsonParser().parse(user).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    }

    static String login(String code, String phone, String pwd, String device) throws Exception {
        // The code selects the call. "4" is the password login, and "6" is the login sent after
        // the SMS check, which moves the account to the given device.
        return call("users.do?code=" + code, "[{\"phone\":\"" + phone + "\",\"pwd\":\"" + pwd
                + "\",\"lasttime\":\"2026-01-01 10:00:00\",\"devimei\":\"" + device + "\",\"userstate\":1}]");
    }

    static String freshPhone(int tail) {
        // Gives 4 + 6 + 1 digits. With millis mod 1000000 equal to 42 and tail 1, the phone is
        // 13920000421.
        return "1392" + String.format("%06d", System.currentTimeMillis() % 1000000) + tail;
    }

    @Test
    public void loginKnowsTheAccountsPhoneUntilTheSmsCheckMovesIt() throws Exception {
        String phone = freshPhone(1);
        String id = register(phone);
        String user = login("4", phone, PWD, "phone-a");
        // The first login binds phone-a. The reply carries the id and device and no password.
        assertTrue(user, user.contains("\"id\":\"" + id + "\"") && user.contains("\"devimei\":\"phone-a\"") && !user.contains("pwd"));
        // Another device gets "1" instead of the user record.
        assertEquals("1", login("4", phone, PWD, "phone-b"));
        assertTrue(login("4", phone, PWD, "phone-a").startsWith("[{"));
        assertTrue(login("6", phone, "", "phone-b").contains("\"devimei\":\"phone-b\""));
        // After the SMS check moved the account to phone-b, phone-a is the device that is refused.
        assertEquals("1", login("4", phone, PWD, "phone-a"));
    }

    @Test
    public void fiveSmsCodesADayThenTheLimitReply() throws Exception {
        for (int i = 0; i < 5; i++) {
            String reply = call("appyzm.do?code=0", "[{\"phone\":\"13900000106\"}]");
            // Each reply carries the same code that the SMS gateway printed.
            assertEquals("[{\"yzm\":\"" + sms("13900000106") + "\"}]", reply);
        }
        // The sixth request of the day gets the limit reply.
        assertEquals("验证码已达上限0", call("appyzm.do?code=0", "[{\"phone\":\"13900000106\"}]"));
        Intent intent = new Intent(app(), CheckActivity.class).putExtra("phone", "13900000106").putExtra("pwd", "123456");
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        expect(check, R.id.code_btn, "验证码已达上限！");
    }

    @Test
    public void aTakenPhoneIsNotRegisteredAgain() throws Exception {
        String phone = freshPhone(2);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_pwd, "abcdef");
        type(register, R.id.again_pwd, "abcdef");
        click(register, R.id.bt_code);
        waitFor(() -> ReflectionHelpers.getField(register, "codeInfos") != null);
        //the phone is registered on another device meanwhile
        register(phone);
        type(register, R.id.et_code, sms(phone));
        expect(register, R.id.sure_btn, "注册失败");
        assertTrue(call("users.do?code=1", "[{\"phone\":\"" + phone + "\"}]").contains("\"nickname\":\"n\""));
        // The password typed in the screen was never stored, so logging in with it returns "0".
        assertEquals("0", login("4", phone, DigestUtil.md5Hex("abcdef"), ""));
    }

    @Test
    public void theUserStateOfALoggedOutPhoneIsNotLoggedIn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // A bare activity with no saved preferences stands for a logged-out phone.
        new UserStateChecker(screen).checkUserState((existed, info, isLogin) -> answers.add(existed + "," + info + "," + isLogin));
        waitFor(() -> answers.size() == 1);
        // The check answers once, with false, an empty info text and 0.
        assertEquals("[false,,0]", answers.toString());
    }
}

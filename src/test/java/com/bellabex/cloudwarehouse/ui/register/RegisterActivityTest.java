/*
 * Covers registering and password retrieval, which both run on RegisterActivity opened from the
 * login screen. Each test drives the SMS-code flow through AppDriver, which also supplies the
 * valid code. It then proves the result by logging in through the server endpoint without a
 * session.
 */
package com.bellabex.cloudwarehouse.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.login.LoginActivity;
import com.bellabex.cloudwarehouse.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 register with an SMS code, J5 reset a forgotten password; both open from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Logs in with no account attached and returns the server's code. The tests expect 1 for
     * accepted and 0 for a wrong password.
     */
    private static int login(String phone, String password) {
        return AppDriver.post(null, "user/login", "user_name", phone, "password", password).get("code").getAsInt();
    }

    @Test
    public void registerWithSmsCodeThenSignInWithThatPassword() {
        String phone = AppDriver.newPhone();
        AppDriver app = new AppDriver().start(LoginActivity.class);
        // The phone typed on the login screen is carried over to the register screen.
        app.type("phone", phone).click("注册账号");
        assertTrue(app.activity() instanceof RegisterActivity);
        assertTrue(app.shows(phone));

        app.click("获取验证码");
        assertEquals("验证码已发送", AppDriver.toast());
        // Sending a code starts a 60-second countdown that disables the button. After advance(60)
        // it is enabled again and reads 重新发送.
        assertTrue(app.shows("60秒后重发"));
        assertFalse(app.find("send_code").isEnabled());
        app.advance(60);
        assertTrue(app.find("send_code").isEnabled());
        assertTrue(app.shows("重新发送"));

        // A wrong code must be refused with 验证码错误 and leave the user on the register screen.
        app.type("code", "000000").type("password", "abc12345").click("register");
        assertEquals("验证码错误", AppDriver.toast());
        assertTrue(app.activity() instanceof RegisterActivity);

        // The test passes "1" as the second argument of smsCode here and "4" when retrieving a
        // password. A valid code leads on to the fingerprint offer and saves the phone.
        app.type("code", AppDriver.smsCode(phone, "1")).click("register");
        assertTrue(app.activity() instanceof RemindSettingActivity);
        assertEquals(phone, UserManager.getPhone());
        app.click("跳过");
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(1, login(phone, "abc12345"));
    }

    @Test
    public void retrievedPasswordReplacesTheOldOne() {
        AppDriver.Account account = AppDriver.register();
        AppDriver app = new AppDriver().start(LoginActivity.class);
        // 忘记密码 opens the same RegisterActivity, titled 找回密码.
        app.type("phone", account.phone).click("忘记密码");
        assertTrue(app.shows("找回密码"));
        app.click("获取验证码");
        assertEquals("验证码已发送", AppDriver.toast());

        // A wrong code is refused and no longer reported as success.
        app.type("code", "000000").type("password", "new-pass1").click("完成");
        assertEquals("验证码错误", AppDriver.toast());
        assertTrue(app.activity() instanceof RegisterActivity);

        // After a successful retrieval the app returns to login. The new password is accepted, and
        // the old one gets code 0.
        app.type("code", AppDriver.smsCode(account.phone, "4")).click("完成");
        assertEquals("找回成功", AppDriver.toast());
        assertTrue(app.activity() instanceof LoginActivity);
        assertEquals(1, login(account.phone, "new-pass1"));
        assertEquals(0, login(account.phone, account.password));
    }
}

/*
 * Walks one password login through its three outcomes on the same screen: a malformed phone, a
 * wrong password and the right one. The fields keep their text between attempts, so the last
 * attempt only retypes the password.
 */
package com.bellabex.cloudwarehouse.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: password login refuses a bad phone before asking, shows the server's refusal, then signs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordLoginGoesToMainScreen() {
        AppDriver.Account account = AppDriver.register();
        AppDriver app = new AppDriver().start(LoginActivity.class);
        // The server's session count is taken first. An unchanged count after the short phone
        // shows that the login request was never sent.
        int sessions = AppDriver.server().store.tokens.size();

        app.type("phone", "1390000").type("password", account.password).click("login");
        assertEquals("请输入正确的手机号", AppDriver.toast());
        assertEquals(sessions, AppDriver.server().store.tokens.size());

        app.type("phone", account.phone).type("password", "wrong-one").click("login");
        assertEquals("手机号或密码错误", AppDriver.toast());
        assertTrue(app.activity() instanceof LoginActivity);
        assertNull(UserManager.getUser());

        app.type("password", account.password).click("login");
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(account.uid, UserManager.getUser().uid);
        assertEquals(account.phone, UserManager.getLastPhone());
    }
}

/*
 * Covers fingerprint sign-in on the login screen using Robolectric's fingerprint sensor with an
 * enrolled finger. The field initialisers give each test a fresh sensor, a newly registered
 * account and a driver. Each test then turns fingerprint login on through the reminder screen and
 * returns to login. The sensor's success, failure, hardware and enrolment switches are flipped to
 * check the login outcome and what SessionCache keeps for each phone.
 */
package com.bellabex.cloudwarehouse.ui.login;

import static com.bellabex.cloudwarehouse.ui.register.RemindSettingActivityTest.enrolFinger;
import static com.bellabex.cloudwarehouse.ui.register.RemindSettingActivityTest.turnOnFingerprint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.fingerprint.SessionCache;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.register.RemindSettingActivity;
import com.bellabex.cloudwarehouse.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

/** J3: with fingerprint set up, the login screen signs in with a recognised finger. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {
    private final ShadowFingerprintManager sensor = enrolFinger();
    private final AppDriver.Account account = AppDriver.register();
    private final AppDriver app = new AppDriver();

    /** Set up on the fingerprint offer, then signed out to the login screen as the app does it. */
    private void setUpAndSignOut() {
        AppDriver.signIn(account);
        app.start(RemindSettingActivity.class);
        // Turning fingerprint login on takes the account's password, which later checks look up in
        // SessionCache by phone.
        turnOnFingerprint(app, sensor, account.password);
        LoginActivity.start(app.activity());
        app.settle();
    }

    @Test
    public void recognisedFingerSignsInAndAnUnrecognisedOneDoesNot() {
        setUpAndSignOut();
        assertTrue(app.activity() instanceof LoginActivity);
        assertTrue(app.shows("点击进行指纹登录"));

        app.click("login_fingerprint_iv");
        assertTrue(app.shows("请验证指纹"));
        // A failed match keeps the prompt up and signs no one in, and the same prompt then accepts
        // a later success.
        sensor.authenticationFails();
        app.settle();
        assertTrue(app.shows("请验证指纹"));
        assertNull(UserManager.getUser());

        sensor.authenticationSucceeds();
        app.settle();
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(account.uid, UserManager.getUser().uid);
        assertEquals(account.phone, UserManager.getPhone());
    }

    /** A second phone turning fingerprint login on, on the same device, leaves the first one's working. */
    @Test
    public void anotherPhoneSettingUpOnTheDeviceKeepsThisOnesFingerprintLogin() {
        setUpAndSignOut();
        // A second account turns fingerprint login on with its own password on the same sensor.
        // Signing the first account back in then shows its entry was not overwritten.
        AppDriver.Account other = AppDriver.register();
        AppDriver.signIn(other);
        app.start(RemindSettingActivity.class);
        turnOnFingerprint(app, sensor, other.password);
        AppDriver.signIn(account);
        LoginActivity.start(app.activity());
        app.settle();

        app.click("login_fingerprint_iv");
        sensor.authenticationSucceeds();
        app.settle();
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(account.uid, UserManager.getUser().uid);
    }

    @Test
    public void passwordChangedSinceSetUpDropsTheFingerprintLogin() {
        setUpAndSignOut();
        // Resets the password on the server through the SMS flow with message type 4, so the
        // password saved at set-up no longer matches. The fingerprint success that follows is
        // refused, and the saved entry is removed.
        AppDriver.post(null, "user/send_sms", "phone", account.phone, "mtype", "4");
        AppDriver.post(null, "user/pwfind", "phone", account.phone, "password", "changed1",
                "sms_code", AppDriver.smsCode(account.phone, "4"));

        app.click("login_fingerprint_iv");
        sensor.authenticationSucceeds();
        app.settle();
        assertEquals("指纹已失效\n请在设置界面重新设置指纹", AppDriver.toast());
        assertTrue(app.activity() instanceof LoginActivity);
        assertTrue(app.shows("忘记密码"));
        assertNull(SessionCache.getInstance().getEncryptedPassword(account.phone));
    }

    @Test
    public void switchToPasswordAndUnavailableSensorExplainWhy() {
        setUpAndSignOut();
        app.click("切换密码登录");
        assertTrue(app.shows("登录"));
        // The password form comes up with the phone already filled in.
        assertTrue(app.shows(account.phone));

        LoginActivity.start(app.activity());
        app.settle();
        // Without detected hardware, tapping the fingerprint button shows the explanation from
        // fingerprint_message instead of the prompt.
        sensor.setIsHardwareDetected(false);
        app.click("login_fingerprint_iv");
        String why = RuntimeEnvironment.getApplication().getString(com.bellabex.cloudwarehouse.R.string.fingerprint_message);
        assertTrue(app.shows(why));
        app.click("确定");

        // An enrolled finger removed: the helper drops the stored password, so the next login
        // screen offers the password form only.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(0);
        app.click("login_fingerprint_iv");
        assertTrue(app.shows(why));
        assertNull(SessionCache.getInstance().getEncryptedPassword(account.phone));
        LoginActivity.start(app.activity());
        app.settle();
        assertFalse(app.shows("点击进行指纹登录"));
    }
}

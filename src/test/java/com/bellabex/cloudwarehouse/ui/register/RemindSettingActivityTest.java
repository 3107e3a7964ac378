/*
 * Checks the fingerprint offer shown after registering. A password given there must be stored only
 * after the finger is recognised, and not as plain text. The test first sets up a secured device
 * with one enrolled finger through Robolectric shadows, then drives the password dialog and the
 * sensor. Finally it reads what SessionCache kept for the phone.
 */
package com.bellabex.cloudwarehouse.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.fingerprint.SessionCache;
import com.bellabex.cloudwarehouse.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Issue 5: the fingerprint offer after registering stores the password encrypted for the phone. */
@RunWith(RobolectricTestRunner.class)
public class RemindSettingActivityTest {

    /** A secured device with one enrolled finger; the sensor is Robolectric's shadow. */
    public static ShadowFingerprintManager enrolFinger() {
        // A secure keyguard, detected hardware and at least one enrolled finger are set up
        // together. The test treats all three as needed before the offer starts authenticating.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** On the fingerprint offer: enable, give the login password, touch the sensor. */
    public static void turnOnFingerprint(AppDriver app, ShadowFingerprintManager sensor, String password) {
        // The fixed order is: enable, type the password, confirm, wait for 请验证指纹, then let the
        // shadow sensor report success. settle lets the callback finish before anything is read.
        app.click("开启指纹登录");
        app.type("content_et", password).click("确定");
        assertTrue(app.shows("请验证指纹"));
        sensor.authenticationSucceeds();
        app.settle();
    }

    @Test
    public void passwordIsStoredEncryptedOnceTheFingerIsRecognised() {
        ShadowFingerprintManager sensor = enrolFinger();
        AppDriver.Account account = AppDriver.register();
        AppDriver.signIn(account);
        AppDriver app = new AppDriver().start(RemindSettingActivity.class);

        app.click("开启指纹登录");
        assertTrue(app.shows("请输入登陆密码"));
        app.click("确定");
        // An empty password is refused with 输入不能为空, and nothing is stored for the phone yet.
        assertEquals("输入不能为空", AppDriver.toast());
        assertEquals(null, SessionCache.getInstance().getEncryptedPassword(account.phone));

        turnOnFingerprint(app, sensor, account.password);
        String stored = SessionCache.getInstance().getEncryptedPassword(account.phone);
        assertNotNull(stored);
        // The stored value must exist and must differ from the plain password. An IV must also be
        // kept under "111" for this phone.
        assertNotEquals(account.password, stored);
        assertNotNull(SessionCache.getInstance().getIv("111", account.phone));

        app.click("跳过");
        assertTrue(app.activity() instanceof MainActivity);
    }
}

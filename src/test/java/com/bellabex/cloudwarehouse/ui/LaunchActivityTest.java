/*
 * Checks how the launch screen routes in three starts. Consenting leads to login after a delay,
 * declining closes the app without storing consent, and a start with consent and a saved user goes
 * straight to the main screen. Each test builds the activity through its full lifecycle and reads
 * the dialog and the started intents from Robolectric's shadows.
 */
package com.bellabex.cloudwarehouse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.ui.login.LoginActivity;
import com.bellabex.cloudwarehouse.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J1: first start shows the privacy dialog, then routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void firstStartAsksForConsentThenOpensLogin() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("同意并继续", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Nothing is agreed to until the user chooses.
        assertEquals(0, UserManager.getInt("privacy"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Right after the click nothing has been started yet. Only after two seconds of
        // main-looper time is consent stored as 1, login opened and the launch screen finished.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, UserManager.getInt("privacy"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningConsentExitsAndAsksAgainOnNextStart() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Consent stays 0, which is why the dialog is shown again on the next start.
        assertEquals(0, UserManager.getInt("privacy"));
    }

    @Test
    public void laterStartWithStoredUserOpensMainWithoutDialog() {
        // Consent 1 plus a saved user with a uid and a token is the state a returning signed-in
        // user starts in. No dialog is shown, and the main screen opens after the delay.
        UserManager.putInt("privacy", 1);
        UserEntity user = new UserEntity();
        user.uid = "1";
        user.hashid = "token";
        UserManager.saveUser(user);

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

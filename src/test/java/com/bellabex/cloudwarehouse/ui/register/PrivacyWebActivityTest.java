/*
 * Checks that the agreement and privacy links open the in-app web page with the right address,
 * both from the launch screen's privacy dialog and from the register screen. The links are
 * triggered by calling their spans directly, the loaded address is read from Robolectric's WebView
 * shadow, and the tests check which activity is on top after going back.
 */
package com.bellabex.cloudwarehouse.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.AppDriver;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the agreement and privacy links of the privacy dialog and of the register screen open the pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {

    /** Taps the n-th link of a text, as LinkMovementMethod hands a tap on it to its span. */
    private static void tapLink(AppDriver app, TextView text, int n) {
        // The links are taken in span order, so n=0 is the first clickable span of the text. An
        // index past the last link throws.
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[n].onClick(text);
        app.settle();
    }

    private static String page(AppDriver app) {
        // Reads the last URL the content_wv WebView was asked to load. The checks use startsWith,
        // so anything appended after the page path does not matter.
        return shadowOf((WebView) app.activity().findViewById(R.id.content_wv)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        AppDriver app = new AppDriver().start(LaunchActivity.class);
        tapLink(app, app.topDialog().findViewById(R.id.tv_privacy), 0);
        assertTrue(app.activity() instanceof PrivacyWebActivity);
        assertTrue(app.shows("用户协议"));
        assertTrue(page(app).startsWith("https://agreement.example/supplier/agreement/agreement.html"));
        // The title bar's left button must close the page and return to the launch screen, with
        // the privacy dialog behind it.
        app.click("left");
        assertTrue(app.activity() instanceof LaunchActivity);

        // After agreeing, two seconds are let pass, by which time the test expects the login
        // screen's 注册账号 button.
        app.click("同意并继续").advance(2).click("注册账号");
        // On the register screen the privacy statement is the second link (index 1) of the
        // contract text.
        tapLink(app, app.activity().findViewById(R.id.contract), 1);
        assertTrue(app.shows("隐私协议"));
        assertTrue(page(app).startsWith("https://agreement.example/supplier/agreement/statement.html"));
        app.back();
        assertEquals(RegisterActivity.class, app.activity().getClass());
    }
}

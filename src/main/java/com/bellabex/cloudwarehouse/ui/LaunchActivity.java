/*
 * Splash screen that either holds entry behind a privacy dialog or, once that is accepted, waits
 * two seconds and routes onward. Acceptance is stored through UserManager as 1 under the "privacy"
 * key, and every launch shows the dialog until then. The delayed route runs in SplashHandler,
 * which holds the activity weakly. It opens MainActivity when UserManager has a user and
 * LoginActivity otherwise.
 */
package com.bellabex.cloudwarehouse.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.UserManager;
import com.bellabex.cloudwarehouse.ui.login.LoginActivity;
import com.bellabex.cloudwarehouse.ui.register.PrivacyWebActivity;

import java.lang.ref.WeakReference;

/**
 * Description:  启动页
 */
public class LaunchActivity extends AppCompatActivity {
    SplashHandler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ImageView imageView = findViewById(R.id.launch_iv);
        Glide.with(this).load(R.drawable.img_launch).into(imageView);

        // The privacy dialog is shown on every launch until the user accepts it
        if (UserManager.getInt("privacy") == 0) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_policy, null);
            TextView contentTv = dialogView.findViewById(R.id.tv_privacy);
            SpannableStringBuilder ssb = new SpannableStringBuilder("我们依据相关法律制定了《用户协议》和《隐私政策》,请您在点击同意之前仔细阅读并充分理解相关条款,方便您了解自己的权利。");
            // indexOf finds each title so the click and color spans cover exactly its characters;
            // if the text lost a title, indexOf would give -1 and setSpan would throw.
            int index = ssb.toString().indexOf("《用户协议》");
            ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(AppContext.getColor(R.color.color_26C789));
            ClickableSpan agreementClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The two links differ only in the number passed to PrivacyWebActivity.start:
                    // 1 for the first title, 2 for the second.
                    PrivacyWebActivity.start(widget.getContext(), 1);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Drops the default link underline; the color comes from the separate
                    // ForegroundColorSpan.
                    textPaint.setUnderlineText(false);
                }
            };
            ssb.setSpan(agreementClickableSpan, index, index + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(agreementColorSpan, index, index + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = ssb.toString().indexOf("《隐私政策》");
            ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(AppContext.getColor(R.color.color_26C789));
            ClickableSpan privacyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PrivacyWebActivity.start(widget.getContext(), 2);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            ssb.setSpan(privacyClickableSpan, index, index + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(privacyColorSpan, index, index + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setText(ssb);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
            // highlight hides the pressed background.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setHighlightColor(Color.TRANSPARENT);
            // Not cancelable, so back presses and outside taps leave the dialog up until one of
            // the buttons is chosen.
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setView(dialogView)
                    .setCancelable(false)
                    .setPositiveButton("同意并继续", (dialog, which) -> onPrivacyAccepted(dialog, which))
                    .setNegativeButton("不同意并退出", (dialog, which) -> onPrivacyDeclined(dialog, which)).show();
        } else {
            scheduleHome();
        }
    }

    /**
     * Declining closes the splash without scheduling navigation and leaves the flag at 0, so the
     * dialog comes back on the next launch.
     */
    private void onPrivacyDeclined(DialogInterface dialog, int which) {
        finish();
        UserManager.putInt("privacy", 0);
    }

    /**
     * The flag is saved before the delay starts, so later launches skip the dialog even if this
     * one is left before routing.
     */
    private void onPrivacyAccepted(DialogInterface dialog, int which) {
        UserManager.putInt("privacy", 1);
        scheduleHome();
    }

    private void scheduleHome() {
        splashHandler = new SplashHandler(this);
        // 888 is the what value that handleMessage checks for; 2000 is the delay in milliseconds.
        splashHandler.sendEmptyMessageDelayed(888, 2000);
    }

    /**
     * Empty, so the back key does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a closed activity
     * in memory.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<LaunchActivity> activity;

        public SplashHandler(LaunchActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LaunchActivity activity = this.activity.get();
            // If the activity is already gone, the message is dropped and no screen opens.
            if (activity != null) {
                if (msg.what == 888) {
                    if (UserManager.getUser() != null) {
                        MainActivity.startMainActivity(activity);
                    } else {
                        LoginActivity.start(activity);
                    }
                    // Finishing after starting the next screen keeps the splash out of the back
                    // stack.
                    activity.finish();
                }
            }
        }
    }
}

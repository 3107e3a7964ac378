/*
 * Serves both sign-up and password recovery from one form of phone, SMS code and password, chosen
 * by the type extra: type 1 is recovery, anything else is registration. Clicks forward the trimmed
 * field values to the presenter, which answers through onCodeSent, onRegisterResult and
 * onRetrieveResult. A sent code starts a 60-second countdown that disables the send button until
 * it ends, and the timer is cancelled when the screen is destroyed. In registration mode a
 * tappable agreement line opens the two policy pages.
 */
package com.bellabex.cloudwarehouse.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.PhoneUtil;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.ui.MainActivity;

public class RegisterActivity extends BaseMvpActivity<RegisterContract.RegisterPresenter> implements View.OnClickListener
        , RegisterContract.RegisterView {

    public static void start(Context context, String phone, int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private ImageButton backBtn;
    private TextView titleView;
    private AppCompatEditText phoneEt;
    private AppCompatEditText codeEt;
    private AppCompatButton sendCodeBtn;
    private LinearLayout codeLayout;
    private AppCompatEditText passwordEt;
    private AppCompatButton registerBtn;
    private TextView contractTv;

    /**
     * phone is prefilled from the caller; userType 1 puts the screen in recovery mode and defaults
     * to 0 when the extra is missing.
     */
    private String phone;
    private int userType;

    /**
     * Counts down 60 s in 1 s ticks and shows whole seconds left, truncated, e.g. 42999 ms
     * remaining shows 42; onFinish passes 0 to re-enable the button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCountdown(0);
        }
    };

    private void initViews() {
        backBtn = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        phoneEt = findViewById(R.id.phone);
        codeEt = findViewById(R.id.code);
        sendCodeBtn = findViewById(R.id.send_code);
        codeLayout = findViewById(R.id.code_layout);
        passwordEt = findViewById(R.id.password);
        registerBtn = findViewById(R.id.register);
        contractTv = findViewById(R.id.contract);

        backBtn.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onRegisterResult(boolean success) {
        if (success) {
            startActivity(new Intent(this, RemindSettingActivity.class));
            // Finishing after starting the fingerprint offer means Back does not return to registration.
            supportFinishAfterTransition();
        }
    }

    @Override
    protected RegisterContract.RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        phone = getIntent().getStringExtra("phone");
        userType = getIntent().getIntExtra("type", 0);

        initViews();
        // Recovery mode relabels the title and button and hides the agreement line, which applies
        // only to registration.
        titleView.setText(userType == 1 ? R.string.retrieve_password : R.string.register);
        registerBtn.setText(userType == 1 ? "完成" : "注册");
        contractTv.setVisibility(userType == 1 ? View.GONE : View.VISIBLE);

        phoneEt.setText(phone);

        String text = getString(R.string.agree_protocol);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Locates the user-agreement label in the localized text; the span covers exactly the
        // label's length, is coloured, and opens PrivacyWebActivity with type 1.
        int start = text.indexOf("《用户协议》");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppContext.getColor(R.color.color_26C789));
        // Overriding updateDrawState without calling super drops the default link underline and
        // link colour, so the colour comes from the separate ForegroundColorSpan.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyWebActivity.start(view.getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, start, (start + "《用户协议》".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, start, (start + "《用户协议》".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf("《隐私政策》");
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(AppContext.getColor(R.color.color_26C789));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyWebActivity.start(view.getContext(), 2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // This span runs from the start of the privacy label to the end of the whole text, so it
        // covers the label and anything that follows it.
        spannableString.setSpan(clickableSpan1, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan1, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contractTv.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the pressed-state background.
        contractTv.setMovementMethod(LinkMovementMethod.getInstance());
        contractTv.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            case R.id.send_code: {
                final String phone = phoneEt.getText().toString().trim();
                // Checks the phone format locally before any request; on failure it shows a toast
                // and returns, so no countdown starts.
                if (!PhoneUtil.isPhoneNumber(phone)) {
                    ToastUtils.show(R.string.invalid_phone);
                    return;
                }
                // The countdown is not started here but in onCodeSent, so it runs only after the
                // presenter reports the code as sent.
                presenter.sendCode(phone, userType == 1 ? "4" : "1");
                break;
            }
            case R.id.register: {
                final String phone = phoneEt.getText().toString().trim();
                final String password = passwordEt.getText().toString().trim();
                final String code = codeEt.getText().toString().trim();

                // Fields are passed trimmed but otherwise as entered, with no local check of
                // password or code on this screen.
                if (userType == 1) {
                    presenter.retrievePassword(phone, password, code);
                } else {
                    presenter.register(phone, password, code);
                }
                break;
            }
        }
    }

    /**
     * Driven by the timer's callbacks, which run on the main thread because the timer is created
     * with the activity; 0 ends the lock.
     */
    public void updateCountdown(int second) {
        if (second == 0) {
            sendCodeBtn.setEnabled(true);
            sendCodeBtn.setText(R.string.resend);
        } else {
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setText(getString(R.string.resend_format, second));
        }
    }

    @Override
    public void onRetrieveResult(boolean success) {
        // Only success closes the screen; on failure the form stays filled for another try.
        if (success) {
            ToastUtils.show("找回成功");
            finish();
        }
    }

    @Override
    public void onCodeSent() {
        countDownTimer.start();
        ToastUtils.show("验证码已发送");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is gone, and
        // nulling the field makes a repeated call skip this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}

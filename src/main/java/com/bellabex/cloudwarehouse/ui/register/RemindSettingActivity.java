/*
 * Offers a newly registered user the choice to go straight to the main screen or turn on
 * fingerprint login. Turning it on first checks that the device supports fingerprint
 * authentication and, if not, explains why in a message dialog. If it does, the login password is
 * asked for in an InputDialog, and the confirmed input is handed to a fingerprint dialog in
 * encrypt mode together with the signed-in phone.
 */
package com.bellabex.cloudwarehouse.ui.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;
import com.bellabex.cloudwarehouse.fingerprint.FingerprintAuthHelper;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.dialog.FingerprintDialog;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.ui.dialog.MessageDialog;

import javax.crypto.Cipher;

public class RemindSettingActivity extends BaseActivity implements View.OnClickListener
        , InputDialog.OnInputConfirmListener {

    private TextView rightView;
    private RelativeLayout titleBar;
    private TextView fingerprintTv;

    /**
     * Must run after initViews, because it sets listeners on the views that initViews looks up.
     */
    private void bindListeners() {
        rightView.setOnClickListener(this);
        fingerprintTv.setOnClickListener(this);
    }

    private void initViews() {
        rightView = findViewById(R.id.right);
        titleBar = findViewById(R.id.title_bar);
        fingerprintTv = findViewById(R.id.open_fingerprint_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right: {
                MainActivity.startMainActivity(this);
                // Finishing here keeps this screen off the back stack once the main screen is
                // open.
                supportFinishAfterTransition();
                break;
            }
            case R.id.open_fingerprint_tv: {
                FingerprintAuthHelper fingerprintAuthHelper = FingerprintAuthHelper.getInstance(AppContext.getContext());
                if (fingerprintAuthHelper.isAvailable()) {
                    showPasswordDialog(9, null);
                } else {
                    MessageDialog.newInstance(R.string.fingerprint_message)
                            .show(getSupportFragmentManager(), "setting_fingerprint_msg");
                }
            }
        }
    }

    /**
     * Created once and reused, so repeated taps reconfigure the same dialog; setCancelable(false)
     * keeps Back and outside touches from dismissing it.
     */
    private InputDialog passwordDialog;

    private void showPasswordDialog(int mode, String message) {
        if (passwordDialog == null) {
            passwordDialog = new InputDialog();
            passwordDialog.setCancelable(false);
            passwordDialog.setOnConfirmListener(this);
        }
        passwordDialog.setMode(mode);
        // The retry line is added only for mode 9 with a non-empty message; the call in onClick
        // passes null, so no retry line is added.
        if (!TextUtils.isEmpty(message) && mode == 9) {
            passwordDialog.setMessage(message + "\n请重新输入登陆密码");
        }
        passwordDialog.show(getSupportFragmentManager(), "setting");
    }

    @Override
    public void onInput(int mode, String input, String number) {
        // An empty password is rejected with a toast before any fingerprint prompt is shown.
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show("输入不能为空");
            return;
        }
        // The helper encrypts the password once the finger is recognised and stores it for the
        // signed-in phone, where the login screen's fingerprint dialog (decrypt mode) finds it.
        FingerprintDialog.newInstance(Cipher.ENCRYPT_MODE, 111, UserManager.getPhone(), input)
                .show(getSupportFragmentManager(), "setting_fingerprint");
    }
}

/*
 * Hosts login by showing either a fingerprint fragment or a password fragment in one container,
 * and acts as listener for both. Password input is checked locally before it reaches the presenter
 * with login type 0. Fingerprint login decrypts the stored password through a dialog and sends it
 * with type 1. The presenter reports back through onLoginResult, which opens the main screen on
 * success. After a failed fingerprint login it resets the fingerprint key and falls back to the
 * password form.
 */
package com.bellabex.cloudwarehouse.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.ui.MainActivity;
import com.bellabex.cloudwarehouse.ui.dialog.FingerprintDialog;
import com.bellabex.cloudwarehouse.ui.dialog.MessageDialog;
import com.bellabex.cloudwarehouse.ui.register.RegisterActivity;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.PhoneUtil;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;
import com.bellabex.cloudwarehouse.fingerprint.FingerprintAuthHelper;
import com.bellabex.cloudwarehouse.fingerprint.SessionCache;

import javax.crypto.Cipher;

public class LoginActivity extends BaseMvpActivity implements
        LoginContract.LoginView,
        FingerprintFragment.FingerprintListener,
        PasswordLoginFragment.PasswordLoginListener {

    /**
     * Clears the stored user and user info before launching, so the login screen never starts with
     * the previous session. NEW_TASK lets a non-activity context start it, and CLEAR_TASK removes
     * every other activity in the task.
     */
    public static void start(Context context) {
        UserManager.saveUser(null);
        UserManager.saveUserInfo(null);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected IPresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Subclasses can override this to supply a different presenter; createPresenter hands its
     * result to the base class.
     */
    protected LoginContract.LoginPresenter createLoginPresenter() {
        return new LoginPresenterImpl(this);
    }

    /**
     * Each call creates a new fragment and replaces whatever occupies login_content, so switching
     * back and forth never stacks fragments; no back-stack entry is added.
     */
    private void showPasswordFragment() {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_content, fragment)
                .commit();
    }


    private void showFingerprintFragment() {
        FingerprintFragment fingerprintFragment = new FingerprintFragment();
        fingerprintFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_content, fingerprintFragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Fingerprint login needs API 23 or later and a previously saved password. Otherwise, for
        // example on API 22 or with an empty cache, the password form is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !TextUtils.isEmpty(SessionCache.getInstance().getSavedPassword())) {
            showFingerprintFragment();
        } else {
            showPasswordFragment();
        }
    }


    @Override
    public void login(String phone, String password) {
        // Checks run in order and stop at the first failure, so an invalid phone hides any
        // password error.
        if (!PhoneUtil.isPhoneValid(phone)) {
            ToastUtils.showToastRes(R.string.invalid_phone);
            return;
        }
        if (!PhoneUtil.isPasswordValid(password)) {
            ToastUtils.showToastRes(R.string.invalid_password);
            return;
        }

        // login type 0: password login
        ((LoginContract.LoginPresenter) presenter).login(phone, password, 0);
    }

    @Override
    public void openRegister(String phone) {
        RegisterActivity.start(this, phone, 0);
    }

    @Override
    public void openForgetPassword(String phone) {
        RegisterActivity.start(this, phone, 1);
    }

    @Override
    public void onFingerprintLogin() {
        // Below API 23 the tap does nothing. If the sensor is usable but no encrypted password
        // exists for the last phone, a toast is shown instead of the dialog. If the sensor is not
        // usable, a message dialog explains instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthHelper authenticator = FingerprintAuthHelper.getInstance(AppContext.getContext());
            if (authenticator.isAvailable()) {
                String phone = UserManager.getLastPhone();
                if (!TextUtils.isEmpty(SessionCache.getInstance().getEncryptedPassword(phone))) {
                    FingerprintDialog dialog = FingerprintDialog.newInstance(Cipher.DECRYPT_MODE, 111, phone, null);
                    // The dialog is opened in decrypt mode and hands back the decrypted password,
                    // which is sent with the same phone as a type 1 login.
                    dialog.setListener(password -> loginWithFingerprint(phone, password));
                    dialog.show(getSupportFragmentManager(), "login");

                } else {
                    ToastUtils.showToast("需要先开启指纹登陆");
                }
            } else {
                MessageDialog.newInstance(R.string.fingerprint_message).show(getSupportFragmentManager(), "login_fingerprint_msg");
            }
        }
    }

    private void loginWithFingerprint(String phone, String password) {
        // login type 1: fingerprint login
        ((LoginContract.LoginPresenter) presenter).login(phone, password, 1);
    }

    @Override
    public void onSwitchToPassword() {
        showPasswordFragment();
    }


    /**
     * Only fingerprint failures (type 1) get handling here. The fingerprint key is reset on API 23
     * and later, and the password form replaces the fingerprint one. A failed password login (type
     * 0) leaves this screen unchanged.
     */
    @Override
    public void onLoginResult(boolean loginSuccess, int loginType) {
        if (loginSuccess) {
            MainActivity.startMainActivity(this);
            // Finishes the login screen so that back navigation from the main screen does not
            // return here.
            supportFinishAfterTransition();
        } else {
            if (loginType == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    FingerprintAuthHelper authenticator = FingerprintAuthHelper.getInstance(AppContext.getContext());
                    authenticator.resetKey();
                }
                showPasswordFragment();
                ToastUtils.showToast("指纹已失效\n请在设置界面重新设置指纹");
            }
        }
    }
}

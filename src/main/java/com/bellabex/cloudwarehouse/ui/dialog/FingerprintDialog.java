/*
 * Runs a fingerprint check through FingerprintAuthHelper while a frameless dialog is on screen,
 * and hands the success text to an optional AuthListener. onCreate reads the purpose, password
 * type, phone and password from the arguments. On Android M or later it also registers this dialog
 * as the helper's listener and calls startEncrypt. onStart passes those values to the helper and
 * starts authentication, and onStop cancels it. Success and failure each close the dialog, and
 * below M the helper is never called.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.DensityUtils;
import com.bellabex.cloudwarehouse.fingerprint.FingerprintAuthHelper;

public class FingerprintDialog extends DialogFragment implements FingerprintAuthHelper.FingerprintListener {

    public FingerprintDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    /**
     * All four values travel in the arguments Bundle so that onCreate can read them back, with the
     * password stored under "password_value".
     */
    public static FingerprintDialog newInstance(int purpose, int passwordType, String phone, String password) {
        FingerprintDialog fragment = new FingerprintDialog();
        Bundle args = new Bundle();
        args.putInt("PURPOSE", purpose);
        args.putInt("password_type", passwordType);
        args.putString("phone", phone);
        args.putString("password_value", password);
        fragment.setArguments(args);
        return fragment;
    }

    private AuthListener listener;

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    private int purpose;
    private int passwordType;
    private String phone;
    private String password;

    /**
     * The listener is told before dismiss(). With no listener set, the result is only logged.
     */
    @Override
    public void onSucceeded(String text) {
        Log.i("FingerprintDialog", "onAuthenticationSucceeded: " + text);
        if (listener != null)
            listener.onAuthentication(text);
        dismiss();
    }

    /**
     * Failure reaches no listener; only the log and dismiss() follow.
     */
    @Override
    public void onFailed() {
        Log.i("FingerprintDialog", "onAuthenticationFail: ");
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        purpose = args.getInt("PURPOSE");
        passwordType = args.getInt("password_type");
        phone = args.getString("phone");
        password = args.getString("password_value");
        // Each helper call in this class sits behind the same API 23 (M) check, so onCreate,
        // onStart and onStop stay consistent with each other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthHelper helper = FingerprintAuthHelper.getInstance(AppContext.getContext());
            helper.setListener(this);
            helper.startEncrypt();
        }
        Log.i("FingerprintDialog", "onCreate: " + passwordType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fingerprint, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 90.0F);
        // The height is 80 percent of the width, so a width of 810 pixels gives a height of 648.
        getDialog().getWindow().setLayout(width, (int) (width * 0.8f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthHelper helper = FingerprintAuthHelper.getInstance(AppContext.getContext());
            // The helper is set up again on each onStart before startAuthentication, so a return
            // to the dialog after onStop, which cancels, calls startAuthentication again with the
            // same values. phone is passed as the encrypted text and password as the plain text.
            helper.setMode(purpose);
            helper.setUserType(passwordType);
            helper.setEncryptedText(phone);
            helper.setPlainText(password);
            helper.startAuthentication();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthHelper.getInstance(AppContext.getContext()).cancelAuthentication();
        }
    }

    public interface AuthListener {
        /**
         * 验证成功后的回调
         */
        void onAuthentication(String text);
    }
}

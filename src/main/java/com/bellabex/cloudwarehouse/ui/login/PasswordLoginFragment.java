/*
 * Shows the phone-and-password form and forwards its three actions (login, register and forgotten
 * password) to a listener. The phone field is prefilled with the last used phone, so only the
 * password needs typing. Input is read as raw text at click time, and validation is left to the
 * listener.
 */
package com.bellabex.cloudwarehouse.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.UserManager;

public class PasswordLoginFragment extends Fragment implements View.OnClickListener {
    private PasswordLoginListener listener;

    private TextView forgetPasswordView;
    private TextView registerView;
    private AppCompatButton loginButton;
    private AppCompatEditText phoneInput;
    private AppCompatEditText passwordInput;


    private void initViews(View view) {
        phoneInput = (AppCompatEditText) view.findViewById(R.id.phone);
        passwordInput = (AppCompatEditText) view.findViewById(R.id.password);
        forgetPasswordView = (TextView) view.findViewById(R.id.forget_password);
        registerView = (TextView) view.findViewById(R.id.register);
        loginButton = (AppCompatButton) view.findViewById(R.id.login);

        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_password, container, false);
        initViews(view);
        // When a last phone exists, focus moves to the password field; otherwise focus stays where
        // the layout puts it.
        String lastPhone = UserManager.getLastPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            phoneInput.setText(lastPhone);
            passwordInput.requestFocus();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored, including login.
        if (listener == null) {
            return;
        }
        // The phone is read for every action, so the register and forget-password screens receive
        // whatever the user typed, even an empty string.
        String phone = phoneInput.getText().toString();
        switch (view.getId()) {
            case R.id.forget_password:
                listener.openForgetPassword(phone);
                break;
            case R.id.register:
                listener.openRegister(phone);
                break;
            case R.id.login:
                // The password is read only for login and passed on untrimmed.
                String password = passwordInput.getText().toString();
                listener.login(phone, password);
                break;
        }
    }

    public void setListener(PasswordLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host activity. The callbacks receive the field text exactly as typed,
     * with no trimming or checks.
     */
    public interface PasswordLoginListener {
        public void login(String phone, String password);

        public void openRegister(String phone);

        public void openForgetPassword(String phone);
    }
}

/*
 * Shows the fingerprint login screen and forwards its two actions, fingerprint login and switching
 * to password login, to a listener set by the host. The host must call setListener before the user
 * taps; until then, or after passing null, taps are ignored.
 */
package com.bellabex.cloudwarehouse.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;

public class FingerprintFragment extends Fragment {
    private ImageView userIcon;
    private TextView userName;
    private TextView fingerprintButton;

    /**
     * Single callback target, replaced on each setListener call and never cleared by the fragment
     * itself.
     */
    private FingerprintListener listener;

    private void initViews(View view) {
        userIcon = (ImageView) view.findViewById(R.id.user_icon_iv);
        userName = (TextView) view.findViewById(R.id.user_name_tv);
        fingerprintButton = (TextView) view.findViewById(R.id.login_fingerprint_iv);

        // Both taps go through handlers that check the listener for null before calling it.
        fingerprintButton.setOnClickListener(this::onFingerprintClick);
        View switchPassword = view.findViewById(R.id.switch_login_tv);
        switchPassword.setOnClickListener(this::onSwitchClick);
    }

    private void onSwitchClick(View view) {
        if (listener != null) {
            listener.onSwitchToPassword();
        }
    }

    private void onFingerprintClick(View view) {
        if (listener != null) {
            listener.onFingerprintLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fingerprint, container, false);
        initViews(view);
        return view;
    }

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the login activity, which opens the fingerprint dialog or swaps in the
     * password form.
     */
    public interface FingerprintListener {
        public void onFingerprintLogin();

        public void onSwitchToPassword();
    }
}

package com.bellabex.cloudwarehouse.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.a_2;
import com.a.a.d.e_2;
import com.a.a.f.b_2;
import com.bellabex.cloudwarehouse.ui.ScanActivity;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;

import java.util.List;

public abstract class BaseFragment extends i {

    private InputDialog.OnInputConfirmListener settingListener;

    /**
     * An existing dialog is reused with only its mode updated; the listener is applied only when a
     * new one is created.
     */
    protected void showUserSetting(int mode) {
        InputDialog dialog = (InputDialog) getChildFragmentManager().findFragmentByTag("user_setting");
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.setCancelable(false);
            dialog.setOnConfirmListener(settingListener);
        }
        dialog.setMode(mode);
        dialog.show(getChildFragmentManager(), "user_setting");
    }

    public void startScan(i fragment) {
        Intent intent = new Intent(fragment.getContext(), ScanActivity.class);
        // Started from the given fragment so the result reaches that fragment; the code matches
        // BaseActivity.startScan.
        fragment.startActivityForResult(intent, 49374);
    }

    public void setSettingListener(InputDialog.OnInputConfirmListener settingListener) {
        this.settingListener = settingListener;
    }

    protected void showOptionsPicker(String title, e_2 options, List<String> options1Items, List<String> options2Items, List<String> options3Items) {
        // Needs an attached fragment: getContext() and getActivity() must be non-null.
        b_2 pvOptions = new a_2(getContext(), options)
                .a(title)
                .f(16)
                .e(0xFF000000)
                .d(0xFFFFFFFF)
                .b(Color.parseColor("#999999"))
                .a(Color.parseColor("#26C789"))
                .g(Color.parseColor("#d8d8d8"))
                .h(Color.parseColor("#333333"))
                .c(0x72000000)
                .a((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .a();
        pvOptions.a(options1Items, options2Items, options3Items);
        pvOptions.d();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

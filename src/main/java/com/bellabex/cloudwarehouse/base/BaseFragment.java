/*
 * Fragment counterpart of the BaseActivity helpers. It shows the user-setting input dialog through
 * the child fragment manager, launches scanning, and shows an options picker over the host
 * activity's content view. Unlike the activity version, an existing dialog is reused with a new
 * mode, and there is no dismiss callback, extra or default value.
 */
package com.bellabex.cloudwarehouse.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bellabex.cloudwarehouse.ui.ScanActivity;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    private InputDialog.OnInputConfirmListener settingListener;

    /**
     * An existing dialog is reused with only its mode updated, and is not shown again while it is
     * attached; the listener is applied only when a new one is created.
     */
    protected void showUserSetting(int mode) {
        InputDialog dialog = (InputDialog) getChildFragmentManager().findFragmentByTag("user_setting");
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.setCancelable(false);
            dialog.setOnConfirmListener(settingListener);
        }
        dialog.setMode(mode);
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "user_setting");
        }
    }

    public void startScan(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), ScanActivity.class);
        // Started from the fragment, so the result goes to this fragment's onActivityResult with
        // request code 49374.
        fragment.startActivityForResult(intent, 49374);
    }

    /**
     * Takes effect only for a dialog created after this call, because an existing dialog keeps its
     * listener.
     */
    public void setSettingListener(InputDialog.OnInputConfirmListener settingListener) {
        this.settingListener = settingListener;
    }

    protected void showOptionsPicker(String title, OnOptionsSelectListener options, List<String> options1Items, List<String> options2Items, List<String> options3Items) {
        // getContext() and getActivity() must be non-null, so call this only while the fragment is
        // attached. The submit colour and the text size of 16 differ from the activity version.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), options)
                .setTitleText(title)
                .setContentTextSize(16)
                .setTitleColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#26C789"))
                .setDividerColor(Color.parseColor("#d8d8d8"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setOutSideColor(0x72000000)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

/*
 * Shared base for activities. It shows a non-cancelable input dialog under the tag "user_setting",
 * wired to listeners that were set beforehand. It launches the scan screen and the QR relevance
 * screen with intent extras, and shows an options picker and an image preview dialog. It also
 * hides the soft keyboard when a touch lands outside the focused text field. Call
 * setSettingListener and setSettingCallback before showUserSetting, because the listeners are
 * copied into the dialog only when it is created.
 */
package com.bellabex.cloudwarehouse.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bellabex.cloudwarehouse.ui.ScanActivity;
import com.bellabex.cloudwarehouse.ui.dialog.ImagePreviewDialog;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.ui.workbench.qr.QrRelevanceActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both listeners stay null until their setters are called, and whatever value they hold is
     * handed to the dialog as is.
     */
    private InputDialog.OnInputConfirmListener settingListener;
    private InputDialog.OnInputDismissListener settingCallback;

    protected void showUserSetting(int mode, String extra) {
        showUserSettingWithDefault(mode, extra, 0);
    }

    /**
     * If a dialog with this tag is already in the fragment manager, the call does nothing, so the
     * shown dialog keeps its old mode, extra and default value. With setCancelable(false), a back
     * press or an outside touch does not close it.
     */
    protected void showUserSettingWithDefault(int mode, String extra, int defaultValue) {
        InputDialog dialog = (InputDialog) getSupportFragmentManager().findFragmentByTag("user_setting");
        if (dialog == null) {
            dialog = new InputDialog();
            dialog.setCancelable(false);
            dialog.setOnConfirmListener(settingListener);
            dialog.setOnDismissListener(settingCallback);
            dialog.setMode(mode);
            dialog.setExtra(extra);
            dialog.setDefaultValue(defaultValue);
            dialog.show(getSupportFragmentManager(), "user_setting");
        }
    }

    /**
     * The result comes back to the given activity's onActivityResult with request code 49374.
     * BaseFragment.startScan uses the same code, so result handlers check that one value.
     */
    public void startScan(AppCompatActivity activity) {
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivityForResult(intent, 49374);
    }

    /**
     * Each argument goes under its own extra key. goodsType is stored as "goods_type" and
     * caseStatus as "casestatus", so the receiving screen must read those exact spellings.
     */
    public void startQrRelevanceByCid(AppCompatActivity activity, int type, String cid, String num, String id, String oid, String pid, String label, String goodsType, String item_id, String origin, String spec, int caseStatus) {
        Intent intent = new Intent(activity, QrRelevanceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        intent.putExtra("num", num);
        intent.putExtra("id", id);
        intent.putExtra("oid", oid);
        intent.putExtra("pid", pid);
        intent.putExtra("label", label);
        intent.putExtra("goods_type", goodsType);
        intent.putExtra("item_id", item_id);
        intent.putExtra("origin", origin);
        intent.putExtra("spec", spec);
        intent.putExtra("casestatus", caseStatus);
        activity.startActivity(intent);
    }

    /**
     * Opens the same screen as startQrRelevanceByCid, but keyed by senid, pmid and souid with
     * status and counts. caseNum is stored as "casenum", casesUnit as "caseunit" and caseOpn as
     * "onceAll".
     */
    public void startQrRelevance(AppCompatActivity activity, int type, String senid, String pmid, String souid, int status, int total, int related, String pid, String label, String goodsType, String item_id, String origin, String spec, int caseStatus, int caseNum, String casesUnit, int caseOpn) {
        Intent intent = new Intent(activity, QrRelevanceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("senid", senid);
        intent.putExtra("pmid", pmid);
        intent.putExtra("souid", souid);
        intent.putExtra("status", status);
        intent.putExtra("total", total);
        intent.putExtra("related", related);
        intent.putExtra("pid", pid);
        intent.putExtra("label", label);
        intent.putExtra("goods_type", goodsType);
        intent.putExtra("item_id", item_id);
        intent.putExtra("origin", origin);
        intent.putExtra("spec", spec);
        intent.putExtra("casestatus", caseStatus);
        intent.putExtra("casenum", caseNum);
        intent.putExtra("caseunit", casesUnit);
        intent.putExtra("onceAll", caseOpn);
        activity.startActivity(intent);
    }

    public void setSettingListener(InputDialog.OnInputConfirmListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setSettingCallback(InputDialog.OnInputDismissListener settingCallback) {
        this.settingCallback = settingCallback;
    }

    protected void showOptionsPicker(String title, OnOptionsSelectListener options, List<String> options1Items, List<String> options2Items, List<String> options3Items) {
        // Attached to the window content view; text size 18 here versus 16 in BaseFragment. build()
        // builds it, the lists are set, and show() shows it.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, options)
                .setTitleText(title)
                .setContentTextSize(18)
                .setTitleColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setDividerColor(Color.parseColor("#d8d8d8"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setOutSideColor(0x72000000)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * 展示大图
     */
    public ImagePreviewDialog showBigImage(List<String> urls, int position) {
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here. The dialog is returned so the caller can keep or dismiss it.
        ImagePreviewDialog dialog = ImagePreviewDialog.newInstance((ArrayList<String>) urls, position);
        dialog.show(getSupportFragmentManager(),"big_image");
        return dialog;
    }

    /**
     * Same as showUserSetting with no extra, which in turn passes a default value of 0.
     */
    protected void showDefaultUserSetting(int mode) {
        showUserSetting(mode, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        View v = getCurrentFocus();
        // Only a focused EditText is handled; with any other focused view the event goes straight
        // on.
        if (v != null && v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // 判断用户点击的是否是EditText
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                // 收起键盘 并释放焦点
                v.clearFocus();
                hideSoft(v);
            }
        }
        // The event is always passed on, so the tap that closed the keyboard still reaches the
        // view it landed on.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoft(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the keyboard is left as it is.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

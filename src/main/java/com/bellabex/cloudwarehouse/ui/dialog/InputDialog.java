/*
 * Shows a single-line input dialog whose prompt, hint, length limit, keyboard type and prefilled
 * value depend on an integer mode set before it is shown. Callers set mode, message, extra and
 * listeners through setters, and onCreateView reads them once when it builds the view. Confirm
 * hands the trimmed text, the mode and the extra string to OnInputConfirmListener. Every
 * dismissal, including after confirm or cancel, reports the mode to OnInputDismissListener.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;

public class InputDialog extends DialogFragment implements View.OnClickListener {
    private int mode;
    private String message;

    /**
     * Only prefilled into the field in mode 11; it is 0 when never set.
     */
    private int defaultValue;
    private String hint;
    public EditText contentEditText;

    /**
     * Passed back unchanged to the confirm listener alongside the input.
     */
    private String extra;

    private OnInputDismissListener dismissListener;

    private OnInputConfirmListener confirmListener;

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setOnConfirmListener(OnInputConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnDismissListener(OnInputDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // Picks the prompt (and for some modes the hint) shown for the given input mode.
    public void setMode(int mode) {
        this.mode = mode;
        // Modes 5 and 6 share one prompt, and modes such as 7 and 8 fall to the default, which
        // clears both texts. Only mode 14 and the default assign hint, so the other modes keep
        // whatever hint an earlier call left.
        switch (mode) {
            case 1:
                message = "请输入新的用户名";
                break;
            case 2:
                message = "请输入团队名称";
                break;
            case 3:
                message = "请输入团队电话";
                break;
            case 4:
                message = "请输入团队地址";
                break;
            case 5:
                message = "请输入邮箱地址";
                break;
            case 6:
                message = "请输入邮箱地址";
                break;
            case 9:
                message = "请输入登陆密码";
                break;
            case 10:
                message = "请输入仓位名称";
                break;
            case 11:
                message = "请输入批量关联数量";
                break;
            case 12:
                message = "箱码中零件数量不足,请重新输入正确数量";
                break;
            case 13:
                message = "请输入出库数量";
                break;
            case 14:
                message = "实际数量";
                hint = "请输入实际数量";
                break;
            default:
                message = "";
                hint = "";
                break;
        }
    }

    /**
     * Replaces the prompt chosen by setMode, so it only sticks when called after setMode.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Cancel only dismisses. Confirm trims the field first, so "  12 " arrives as "12". The
     * listener runs before dismiss, and dismiss then leads to onDismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                break;
            case R.id.confirm:
                if (confirmListener != null) {
                    String input = contentEditText.getText().toString().trim();
                    confirmListener.onInput(mode, input, extra);
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_modify_user, container, false);
        TextView messageTv = view.findViewById(R.id.message);
        messageTv.setText(message);
        contentEditText = view.findViewById(R.id.content_et);
        contentEditText.setHint(hint);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // Modes 1 and 2 cap input at 8 characters; setFilters replaces any filters the layout set
        // on the field.
        if (mode == 1 || mode == 2) {
            InputFilter[] lengthFilter = new InputFilter[1];
            lengthFilter[0] = new InputFilter.LengthFilter(8);
            contentEditText.setFilters(lengthFilter);
        }
        // Quantity modes 11 to 14 get a numeric keyboard. Only mode 11 prefills defaultValue, so a
        // value of 3 shows as "3".
        if (mode == 11 || mode == 12 || mode == 13 || mode == 14) {
            contentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (mode == 11) {
                contentEditText.setText(String.valueOf(defaultValue));
            }
        }
        return view;
    }

    /**
     * Runs on every dismissal, including after confirm. A caller using both listeners therefore
     * gets onInput first, then onInputDismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onInputDismiss(mode);
        }
    }

    /**
     * Sizes the window once it exists: three quarters of the screen width, so 1080 pixels gives
     * 810, with the height wrapping the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnInputConfirmListener {
        void onInput(int mode, String input, String extra);
    }

    public interface OnInputDismissListener {
        void onInputDismiss(int mode);
    }
}

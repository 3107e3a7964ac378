/*
 * Shows a non-cancelable confirmation dialog with a goods record (pid, label, type), a title and a
 * custom confirm label. The user's choice goes to separate confirm and cancel listeners.
 * newInstance stores the five strings in the arguments, onCreateView copies them into the views,
 * and onStart sizes the window relative to the screen. Either button fires its listener and then
 * closes the dialog.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.DensityUtils;

public class ResetRelevanceDialog extends DialogFragment implements View.OnClickListener {

    private OnRelevanceConfirmListener confirmListener;
    private OnRelevanceCancelListener cancelListener;

    /**
     * The style is set in the constructor so it is in place before the dialog is built, including
     * when the framework recreates the fragment through this no-argument constructor.
     */
    public ResetRelevanceDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from closing the dialog, so only
     * the two buttons dismiss it.
     */
    public static ResetRelevanceDialog newInstance(String pid, String label, String type, String title, String positive) {
        ResetRelevanceDialog dialog = new ResetRelevanceDialog();
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putString("label", label);
        args.putString("type", type);
        args.putString("title", title);
        args.putString("positive", positive);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(OnRelevanceConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelListener(OnRelevanceCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * The matching listener is called before dismiss. With no listener set, the button still
     * closes the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_reset_relevance, container);
        final TextView titleTv = rootView.findViewById(R.id.title_tv);
        final TextView goodsNumberTv = rootView.findViewById(R.id.goods_number_tv);
        final TextView goodsNameTv = rootView.findViewById(R.id.goods_name_tv);
        final TextView goodsTypeTv = rootView.findViewById(R.id.goods_type_tv);
        final ImageView cancel = rootView.findViewById(R.id.cancel);
        final TextView confirm = rootView.findViewById(R.id.confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        Bundle args = getArguments();
        // Without arguments, the views keep the text from the layout.
        if (args != null) {
            String pid = args.getString("pid");
            String label = args.getString("label");
            String type = args.getString("type");
            String title = args.getString("title");
            String positive = args.getString("positive");
            // An empty or null pid shows a placeholder instead. Label, type, title and the confirm
            // label are set exactly as given.
            goodsNumberTv.setText(TextUtils.isEmpty(pid) ? "暂无" : pid);
            goodsNameTv.setText(label);
            goodsTypeTv.setText(type);
            titleTv.setText(title);
            confirm.setText(positive);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is getScreenWidth minus dp2px of 70. If those return 1080 and 210, the window
        // is 870 pixels wide, and its height wraps the content.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 70.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnRelevanceConfirmListener {
        void onConfirm();
    }

    public interface OnRelevanceCancelListener {
        void onCancel();
    }

}

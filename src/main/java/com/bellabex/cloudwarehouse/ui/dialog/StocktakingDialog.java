/*
 * Shows a non-cancelable three-way prompt with negative, positive and close actions; the message
 * and button labels come from setters called before it is shown. onCreateView applies only
 * non-empty texts, so a null or empty value leaves the layout's own text in place. Negative and
 * positive go to one OnStocktakingListener and the close control to a separate
 * OnStocktakingCancelListener. Every click then dismisses the dialog.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.DensityUtils;

public class StocktakingDialog extends DialogFragment implements View.OnClickListener {

    private String message;
    private String negativeText;
    private String positiveText;
    /**
     * When true, the close control is set to GONE, leaving only the two text buttons.
     */
    private boolean cancelHidden;
    private OnStocktakingListener listener;
    private OnStocktakingCancelListener cancelListener;

    public StocktakingDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    /**
     * The arguments bundle stays empty; all content comes from the setters, which onCreateView
     * reads once.
     */
    public static StocktakingDialog newInstance() {
        StocktakingDialog dialog = new StocktakingDialog();
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnStocktakingListener(OnStocktakingListener listener) {
        this.listener = listener;
    }

    public void setOnStocktakingCancelListener(OnStocktakingCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setCancelHidden(boolean cancelHidden) {
        this.cancelHidden = cancelHidden;
    }

    /**
     * Each click calls at most one listener method and then dismisses, even when that listener is
     * unset.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.negative_tv:
                if (listener != null) {
                    listener.onNegative();
                }
                break;
            case R.id.positive_tv:
                if (listener != null) {
                    listener.onPositive();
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
        View rootView = inflater.inflate(R.layout.dialog_fragment_stocktaking, container);
        final TextView titleTv = rootView.findViewById(R.id.title_tv);
        final TextView messageTv = rootView.findViewById(R.id.message);
        final TextView negativeTv = rootView.findViewById(R.id.negative_tv);
        final TextView positiveTv = rootView.findViewById(R.id.positive_tv);
        final View cancel = rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        negativeTv.setOnClickListener(this);
        positiveTv.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden control takes no space in the layout.
        cancel.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
        // A message set to "" or null keeps the layout's message; the same rule holds for both
        // button labels below.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeTv.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveTv.setText(positiveText);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is getScreenWidth minus dp2px of 70, so results of 1080 and 210 give an
        // 870-pixel-wide window; the height wraps the content.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 70.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * onNegative and onPositive map to the negative_tv and positive_tv buttons; the close control
     * uses the separate cancel listener.
     */
    public interface OnStocktakingListener {
        void onNegative();
        void onPositive();
    }

    public interface OnStocktakingCancelListener {
        void onCancel();
    }

}

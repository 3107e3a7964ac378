/*
 * Shows a frameless dialog that lists a location, a product code and a label from the arguments
 * Bundle, and offers cancel, partial and all choices. newInstance makes it non-cancelable, so only
 * the three buttons close it, each after calling its listener if one is set. The setters for the
 * partial label and for hiding the all option must run before onCreateView, which reads those
 * fields once.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.DensityUtils;

public class EnterConfirmDialog extends DialogFragment implements View.OnClickListener {

    public EnterConfirmDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    public static EnterConfirmDialog newInstance(String cname, String pid, String message) {
        EnterConfirmDialog fragment = new EnterConfirmDialog();
        // setCancelable(false) stops the back key and outside touches from dismissing the dialog,
        // while dismiss() in onClick still closes it.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("cname", cname);
        args.putString("pid", pid);
        // The message is stored under "label" and ends up in goods_name_tv, while cname fills
        // location_tv and pid fills goods_number_tv.
        args.putString("label", message);
        fragment.setArguments(args);
        return fragment;
    }

    private EnterConfirmListener listener;
    private CancelListener cancelListener;
    private String partialText;
    private String allText;
    private boolean hideAllOption;

    public void setListener(EnterConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setPartialText(String partialText) {
        this.partialText = partialText;
    }

    public void setHideAllOption(boolean hideAllOption) {
        this.hideAllOption = hideAllOption;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (cancelListener != null) cancelListener.onCancelClick();
                break;
            case R.id.all_tv:
                if (listener != null) listener.onAllClick();
                break;
            case R.id.partial_tv:
                if (listener != null) listener.onPartialClick();
                break;
        }
        // dismiss() runs after any of the three buttons, once the callback, if set, has returned.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_enter, container);
        TextView locationTv = (TextView) view.findViewById(R.id.location_tv);
        TextView goodsNumberTv = (TextView) view.findViewById(R.id.goods_number_tv);
        TextView goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
        View line = view.findViewById(R.id.line);

        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        cancelTv.setOnClickListener(this);

        TextView partialTv = (TextView) view.findViewById(R.id.partial_tv);
        partialTv.setOnClickListener(this);
        TextView allTv = (TextView) view.findViewById(R.id.all_tv);
        allTv.setOnClickListener(this);

        // With hideAllOption true, the all button and the divider line are both GONE, leaving the
        // cancel and partial buttons.
        line.setVisibility(hideAllOption ? View.GONE : View.VISIBLE);
        allTv.setVisibility(hideAllOption ? View.GONE : View.VISIBLE);

        // TextUtils.isEmpty treats null and "" alike, so either one keeps the layout's own partial
        // label.
        if (!TextUtils.isEmpty(partialText)) {
            partialTv.setText(partialText);
        }
        if (!TextUtils.isEmpty(allText)) {
            allTv.setText(allText);
        }

        Bundle bundle = getArguments();
        // A null Bundle leaves the three text views showing the layout's own text.
        if (bundle != null) {
            String cname = bundle.getString("cname");
            String code = bundle.getString("pid");
            String label = bundle.getString("label");

            locationTv.setText(cname);
            goodsNumberTv.setText(code);
            goodsNameTv.setText(label);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This dialog trims 70 dp instead of 90, so it is wider than the others: on a 1080-pixel
        // screen where 70 dp is 210 pixels, it is 870 pixels wide.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 70.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public interface EnterConfirmListener {
        void onAllClick();

        void onPartialClick();
    }

    public interface CancelListener {
        void onCancelClick();
    }
}

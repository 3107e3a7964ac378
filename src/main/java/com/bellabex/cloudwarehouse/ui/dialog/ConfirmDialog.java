/*
 * Shows a frameless message dialog whose text comes from the arguments Bundle, with a confirm
 * button and an optional cancel button. Callers set listeners, button labels and hideCancel
 * through setters before the view is built, because onCreateView reads those fields once and later
 * calls do not change a dialog already shown. Either button calls its listener, if any, and then
 * closes the dialog. onStart sets the window width to the screen width less a dp margin.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.DensityUtils;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    public ConfirmDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    /**
     * The message goes into the arguments Bundle, which the fragment manager keeps when it
     * recreates the fragment, and onCreate reads it back under the same key.
     */
    public static ConfirmDialog newInstance(String message) {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    private CancelListener cancelListener;
    private ConfirmListener confirmListener;
    private String message;
    private String cancelText;
    private String confirmText;
    private boolean hideCancel;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (cancelListener != null) cancelListener.onCancelClick();
                break;
            case R.id.confirm:
                if (confirmListener != null) confirmListener.onConfirmClick();
                break;
        }
        // dismiss() runs after either button, once the matching listener, if any, has returned.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getArguments().getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container);
        TextView messageTv = (TextView) view.findViewById(R.id.message);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        View line = view.findViewById(R.id.line);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);
        messageTv.setText(message);
        // A null label keeps the text the layout gives the button, while an empty string replaces
        // it with empty text.
        if (cancelText != null)
            cancelTv.setText(cancelText);
        if (confirmText != null)
            confirmTv.setText(confirmText);
        // hideCancel hides both the cancel button and the divider line, using GONE so that neither
        // takes space in the layout.
        cancelTv.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        line.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sizing matches BreakTeamDialog: the screen width less the pixels dp2px gives for 90
        // dp, with the height following the content.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 90.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface CancelListener {
        void onCancelClick();
    }
}

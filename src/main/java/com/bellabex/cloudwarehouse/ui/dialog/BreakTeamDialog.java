/*
 * Shows a frameless confirmation dialog with a cancel button and a confirm button. A confirm click
 * calls the optional ConfirmListener, and any click closes the dialog. The window is sized in
 * onStart, when the dialog window exists, to the screen width less a dp margin.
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

/**
 * 解除配对
 */
public class BreakTeamDialog extends DialogFragment implements View.OnClickListener {

    public BreakTeamDialog() {
        // Applying the style in the constructor puts it in place before the dialog is built, so
        // every instance, including those from newInstance, gets the DialogRadius theme and no
        // frame.
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    public static BreakTeamDialog newInstance() {
        return new BreakTeamDialog();
    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel has no callback, and confirm calls one only if a listener is set. Every click,
        // whichever view, then reaches dismiss() below.
        switch (v.getId()) {
            case R.id.cancel://取消解除组队
                break;
            case R.id.confirm:
                if (listener != null) listener.onConfirmClick();
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_break_team, container);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: if getScreenWidth gives 1080 and dp2px turns 90 dp into 270, the window is 810
        // pixels wide, and the height follows the content.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 90.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }
}

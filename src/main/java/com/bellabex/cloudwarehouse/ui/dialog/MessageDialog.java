/*
 * Shows a frameless dialog with one button that closes it and a message taken from a string
 * resource id in the arguments. onStart sets the window width to the screen width less a dp
 * margin.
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

public class MessageDialog extends DialogFragment {

    public MessageDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    public static MessageDialog newInstance(int messageId) {
        MessageDialog fragment = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("message_id", messageId);
        fragment.setArguments(args);
        return fragment;
    }

    private int messageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageId = getArguments().getInt("message_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container);
        TextView messageTv = (TextView) view.findViewById(R.id.message);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);

        // An id of 0 shows empty text instead, because setText with an int looks the id up as a
        // resource, and 0 names none, which would throw.
        if (messageId == 0) messageTv.setText("");
        else messageTv.setText(messageId);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 80 dp is trimmed here, so a 1080-pixel screen where 80 dp is 240 pixels gives a width of
        // 840.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 80.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

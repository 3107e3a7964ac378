/*
 * Shows a frameless dialog that describes one product from its arguments and asks for a quantity
 * in a text field. On confirm, the trimmed text goes to the InputListener and the dialog closes,
 * while blank text keeps it open with a toast. onCreate copies the arguments into fields, and
 * onCreateView builds the three description lines from them. onCreateView also keeps the EditText
 * in a field so that onClick can read it later, and onStart sizes the window.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.DensityUtils;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class GoodsConfirmDialog extends DialogFragment implements View.OnClickListener {

    public GoodsConfirmDialog() {
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
    }

    public static GoodsConfirmDialog newInstance(String pid, String item_id, String label,
                                                 String cars, String plate, String spec, int num) {
        GoodsConfirmDialog fragment = new GoodsConfirmDialog();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putString("item_id", item_id);
        args.putString("label", label);
        args.putString("cars", cars);
        // The plate parameter is stored under the key "origin" and read back into the origin
        // field.
        args.putString("origin", plate);
        args.putString("spec", spec);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    private InputListener listener;

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    private String productId;
    private String itemId;
    private String goodsName;
    private String cars;
    private String origin;
    private String goodsSpec;
    private int number;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel sends no callback and falls through to dismiss().
            case R.id.cancel://取消输入
                break;
            case R.id.confirm:
                if (listener != null) {
                    // trim() drops leading and trailing spaces, so "  12 " reaches the listener as
                    // "12" and "   " counts as blank.
                    String content = contentEdit.getText().toString().trim();
                    // Blank or whitespace-only input shows a toast and returns early, skipping
                    // dismiss(). This check runs only when a listener is set.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show("请输入到货数量");
                        return;
                    }
                    listener.onConfirm(content);
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each getString call has a default of "", so a key missing from the Bundle yields an
        // empty string rather than null, and num defaults to 0.
        if (bundle != null) {
            productId = bundle.getString("pid", "");
            itemId = bundle.getString("item_id", "");
            goodsName = bundle.getString("label", "");
            cars = bundle.getString("cars", "");
            origin = bundle.getString("origin", "");
            goodsSpec = bundle.getString("spec", "");
            number = bundle.getInt("num", 0);
        }
    }

    private EditText contentEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_goods_confirm, container);
        TextView goodsNumberTv = (TextView) view.findViewById(R.id.goods_number_tv);
        TextView goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
        TextView goodsTypeTv = (TextView) view.findViewById(R.id.goods_type_tv);
        // contentEdit is assigned only here, so onClick depends on the view having been created
        // before any button can be clicked.
        contentEdit = (EditText) view.findViewById(R.id.content_et);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        // productId and itemId are passed to StringUtils.join, and origin and goodsSpec are passed
        // to it below, each pair filling one line.
        goodsNumberTv.setText(StringUtils.join(productId, itemId));
        // The name line puts cars in full-width brackets after a label, so goodsName "Bolt" and
        // cars "M6" give "Bolt（规格：M6）".
        goodsNameTv.setText(goodsName + "（规格：" + cars + "）");
        goodsTypeTv.setText(StringUtils.join(origin, goodsSpec));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 90.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface InputListener {
        void onConfirm(String text);
    }
}

/*
 * Full-screen dialog that changes the packing unit of one goods record, together with a typed
 * quantity. newInstance stores the goods id and current unit in the fragment arguments, and
 * onCreateView reads them back before initViews uses the unit as a label. Tapping the
 * specification field opens a single-column picker of unit names taken from UserManager's
 * supported units. Choosing one sends that unit, the typed quantity and the goods id to the
 * dialog's own presenter. On success the dialog shows a toast, posts PECULIAR_GOODS so the list
 * screen reloads, and closes itself.
 */
package com.bellabex.cloudwarehouse.ui.mine.peculiar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BasePresenterFragment;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.model.entity.SupportUnitEntity;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class SpecificationDialog extends BasePresenterFragment<PeculiarContract.PeculiarPresenter> implements PeculiarContract.PeculiarView {

    private String goodsId;
    private String unit;
    private EditText goodsNumberEt;

    /**
     * The values travel in the argument bundle rather than in fields, so they come back if the
     * system recreates the fragment.
     */
    public static SpecificationDialog newInstance(String id, String unit) {
        SpecificationDialog fragment = new SpecificationDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("unit", unit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PeculiarContract.PeculiarPresenter createPresenter() {
        return newPresenter();
    }

    protected PeculiarContract.PeculiarPresenter newPresenter() {
        return new PeculiarPresenterImpl(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, which is where a
        // DialogFragment sets its view on the dialog. Background and size are set after that call.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the transparent background, the dialog covers the whole window and content_ll acts
        // as a tappable backdrop.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specification, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing id falls back to an empty string; unit has no default.
            goodsId = arguments.getString("id", "");
            unit = arguments.getString("unit");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView unitTv = (TextView) view.findViewById(R.id.unit_tv);
        unitTv.setText(unit + "/");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping the area around the form dismisses the dialog, the same as the cancel button.
        view.findViewById(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        goodsNumberEt = (EditText) view.findViewById(R.id.goods_number_tv);
        view.findViewById(R.id.goods_specification_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> numbers = UserManager.getSupportUnit().num;
                final List<String> units = new ArrayList<>();
                // Only the unit names are collected, so the picker's first-column index maps
                // straight back into this list.
                for (SupportUnitEntity.UnitBean bean : UserManager.getSupportUnit().unit) {
                    units.add(bean.unit);
                }
                showOptionsPicker("修改包装规格", new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // This local unit shadows the field, so the picked unit is saved, not the
                        // one passed in. For units [A, B] and a pick of the second row, options1
                        // is 1 and B is sent.
                        String unit = units.get(options1);
                        // The quantity is read when a unit is picked, not when the picker opens.
                        String number = goodsNumberEt.getText().toString().trim();
                        // An empty or all-blank quantity stops here with a toast, and no request
                        // is sent.
                        if (TextUtils.isEmpty(number)) {
                            ToastUtils.show("数量不能为空");
                            return;
                        }
                        presenter.saveGoods(unit, Integer.parseInt(number), goodsId);
                    }
                }, units, null, null);

            }
        });
    }

    /**
     * saveGoods never calls showError or showGoods, and this dialog loads no list, so both of
     * these callbacks stay empty.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showGoods(List<BoxEntity> goods) {

    }

    @Override
    public void showSuccess(String msg) {
        ToastUtils.show(msg);
        // Posting before dismiss lets the list screen start reloading while the dialog closes.
        EventDispatcher.getInstance().post(EventType.PECULIAR_GOODS);
        dismiss();
    }

    protected void showOptionsPicker(String title, OnOptionsSelectListener listener,
                                     List<String> option1Items,
                                     List<String> option2Items,
                                     List<String> option3Items) {

        // The picker is attached to the root of the fragment's view so it appears over the dialog,
        // and the chosen index comes back through the listener's options1.
        OptionsPickerView picker = new OptionsPickerBuilder(getContext(), listener)
                .setTitleText(title)
                .setContentTextSize(20)
                .setTitleColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setDividerColor(Color.parseColor("#d8d8d8"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setOutSideColor(0x72000000)
                .setDecorView((ViewGroup) getView().getRootView())
                .build();
        // The only caller passes units as the first column and null for the other two.
        picker.setPicker(option1Items, option2Items, option3Items);
        picker.show();
    }
}

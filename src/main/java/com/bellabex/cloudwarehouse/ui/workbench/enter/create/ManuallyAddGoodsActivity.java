/*
 * Collects a goods number, name and count in a form. Once all three are non-empty after trimming,
 * it returns RESULT_OK with a fixed string under the "goods" extra and closes. The back button
 * closes without setting a result. The type, location and specification views are wired to
 * onClick, but no case in the switch handles them.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.util.ToastUtils;

/**
 * 手动添加商品
 */
@Deprecated
public class ManuallyAddGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;

    private ClearEditText goodsNumberEdit, goodsNameEdit;
    private TextView goodsTypeView, specificationView, locationView;
    private EditText countEdit;

    private Button addButton;

    private void initView() {
        backButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);

        goodsNumberEdit = findViewById(R.id.goods_number_et);
        goodsNameEdit = findViewById(R.id.goods_name_et);
        goodsTypeView = findViewById(R.id.goods_type_tv);
        locationView = findViewById(R.id.location_in_warehouse_tv);
        specificationView = findViewById(R.id.goods_specification_tv);

        countEdit = findViewById(R.id.goods_count_et);

        addButton = findViewById(R.id.add_entry_btn);

        titleView.setText("添加质检商品");

        backButton.setOnClickListener(this);
        goodsTypeView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        specificationView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_entry_btn:
                String goodsNumber = goodsNumberEdit.getText().toString().trim();
                String goodsName = goodsNameEdit.getText().toString().trim();
                String count = countEdit.getText().toString().trim();
                // Any blank field, including one holding only spaces, shows a toast and returns,
                // leaving the screen open.
                if (TextUtils.isEmpty(goodsNumber)
                        || TextUtils.isEmpty(goodsName)
                        || TextUtils.isEmpty(count)) {
                    ToastUtils.show("请填写完整信息");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("goods", "fff");
                // No break follows, so execution falls into the R.id.left case and finish() runs
                // right after the result is set.
                setResult(RESULT_OK, intent);
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_add_goods);
        initView();
    }

}

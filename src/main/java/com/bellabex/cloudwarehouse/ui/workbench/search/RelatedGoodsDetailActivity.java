/*
 * Shows one picked search result as a form for adding it to a document, and hands it back with a
 * count. RelatedGoodsActivity opens it with start(), passing its search type and the tapped
 * SearchEntity. onCreate reads both, labels and colours the add button by type, then copies the
 * entity's fields into the views. Tapping add stores the typed count on the entity and returns it
 * as the "goods" extra with RESULT_OK, which RelatedGoodsActivity relays to its own caller.
 */
package com.bellabex.cloudwarehouse.ui.workbench.search;

import android.app.Activity;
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
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class RelatedGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private TextView goodsNumberView;
    private TextView goodsNameView;
    private TextView goodsTypeView;
    private TextView locationView;
    private TextView specView;
    private EditText countEdit;
    private Button addButton;

    private int mode; // 0 为入库单，其他为出库单
    private int inColor, outColor;
    private SearchEntity entity;

    public static void start(Activity activity, int requestCode, int type, SearchEntity entity) {
        Intent intent = new Intent(activity, RelatedGoodsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("entity", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_related_goods_detail);

        mode = getIntent().getIntExtra("type", 0);
        entity = getIntent().getParcelableExtra("entity");

        // Both colours are resolved before initViews, which paints the add button with one of
        // them; read afterwards, the button would get the fields' unset value 0.
        inColor = AppContext.getColor(R.color.color_26C789);
        outColor = AppContext.getColor(R.color.color_7876CF);

        initViews();
        // With no entity the fields stay as the layout leaves them, including an empty count, so
        // add fails the empty check until a count is typed.
        if (entity != null) {
            fillViews();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        goodsNumberView = findViewById(R.id.goods_number);
        goodsNameView = findViewById(R.id.goods_name_tv);
        goodsTypeView = findViewById(R.id.goods_type_tv);
        locationView = findViewById(R.id.location_in_warehouse_tv);
        specView = findViewById(R.id.goods_specification_tv);
        countEdit = findViewById(R.id.goods_count_et);
        addButton = findViewById(R.id.add_entry_btn);

        titleView.setText("添加商品");
        addButton.setText(mode == 0 ? "添加到入库单" : "添加到出库单");
        addButton.setBackgroundColor(mode == 0 ? inColor : outColor);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    private void fillViews() {
        goodsNumberView.setText(StringUtils.join(entity.pid, entity.item_id));
        goodsNameView.setText(StringUtils.join(entity.label, entity.cars));
        goodsTypeView.setText(StringUtils.join(entity.origin, entity.spec));
        specView.setText(entity.unit);
        // Prefilled so that a plain tap on add returns a count of "1".
        countEdit.setText("1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back breaks to finish() without calling setResult, so the caller receives
            // RESULT_CANCELED and RelatedGoodsActivity stays open.
            case R.id.left:
                break;
            case R.id.add_entry_btn:
                // Only emptiness after trimming is checked; any other text, such as "0" or "abc",
                // is stored on the entity as typed.
                String count = countEdit.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    ToastUtils.show("请正确输入数量");
                    return;
                }

                // The count is written into the entity taken from the intent, and that entity is
                // returned. Without an entity none is returned, and the caller adds nothing.
                if (entity != null) {
                    entity.num = count;
                }
                Intent data = new Intent();
                data.putExtra("goods", entity);
                setResult(RESULT_OK, data);
                break;
            // Clicks on other views return before finish(), which leaves the screen open.
            default:
                return;
        }
        finish();
    }
}

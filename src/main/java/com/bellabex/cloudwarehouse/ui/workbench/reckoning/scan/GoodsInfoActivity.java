/*
 * Shows one goods record on a warehouse location and lets the user edit its counted quantity, unit
 * and remark, then save them. The goods (SearchEntity) and the location (WareLocationEntity)
 * arrive as parcelable extras set by start, and onCreate binds them to the views. Save sends the
 * edited values with ids from both entities to CheckPresenter.saveLocationGoods. The answer comes
 * back in showSaveResult, which shows the message and closes the screen on success; the other
 * ReckoningSearchView callbacks do nothing here. Tapping the unit field opens a picker filled from
 * the units held by UserManager.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.model.entity.LastChangeEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.SupportUnitEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.CheckPresenter;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningSearchContract;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoActivity extends BaseMvpTakePhotoActivity implements View.OnClickListener, ReckoningSearchContract.ReckoningSearchView {
    private ImageButton backBtn;
    private TextView titleTv;
    private TextView locationTv;
    private TextView numberTv;
    private TextView nameTv;
    private TextView typeTv;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    private ClearEditText countEt;
    private TextView unitTv;
    private EditText remarkEt;
    private Button saveBtn;
    /**
     * Goods being edited; its pid and id identify the record when saving.
     */
    private SearchEntity searchEntity;
    /**
     * Location of the goods; its wid, qid and cid go into the save, so the save path needs this
     * extra.
     */
    private WareLocationEntity wareEntity;

    /**
     * Both entities travel as parcelable extras and are read back with getParcelableExtra in
     * onCreate.
     */
    public static void start(Activity activity, int requestCode, int type, SearchEntity entity, WareLocationEntity wareEntity) {
        Intent intent = new Intent(activity, GoodsInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("entity", entity);
        intent.putExtra("wareEntity", wareEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    private void bindEntity(SearchEntity entity) {
        if (wareEntity != null) {
            // The three names are concatenated with no separator, in the order wname, qname,
            // cname.
            locationTv.setText(wareEntity.wname + wareEntity.qname + wareEntity.cname);
        }
        numberTv.setText(StringUtils.joinNonEmpty(entity.pid,entity.item_id));
        nameTv.setText(StringUtils.joinNonEmpty(entity.label,entity.cars));
        typeTv.setText(StringUtils.joinNonEmpty(entity.origin,entity.spec));
        ArrayList<String> pimgs = entity.pimgs;
        // With no images, the three picture views keep the visibility set in the layout.
        if (pimgs != null && !pimgs.isEmpty()) {
            showPics(pimgs);
        }
        // Pre-fills the editable fields with the stored values, so the user edits them rather than
        // typing them again.
        countEt.setText(entity.num);
        unitTv.setText(entity.unit);
        remarkEt.setText(entity.remark);
    }

    private void showPics(List<String> images) {
        // A slot is shown only if the list reaches it: with two images, pic1 and pic2 are visible
        // and pic3 is gone.
        int size = images.size();
        pic1.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        pic2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        pic3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);

        // The size checks keep a short list from throwing; slots past the end still get a load
        // call while hidden.
        Glide.with(this)
                .load(images.size() > 0 ? images.get(0) : "")
                .into(pic1);
        Glide.with(this)
                .load(images.size()>1?images.get(1):"")
                .into(pic2);
        Glide.with(this)
                .load(images.size()>2?images.get(2):"")
                .into(pic3);
    }

    private void initViews() {
        backBtn = (ImageButton) findViewById(R.id.left);
        titleTv = (TextView) findViewById(R.id.title);
        locationTv = (TextView) findViewById(R.id.location_in_warehouse_tv);
        numberTv = (TextView) findViewById(R.id.goods_number_tv);
        nameTv = (TextView) findViewById(R.id.goods_name_tv);
        typeTv = (TextView) findViewById(R.id.goods_type_tv);
        pic1 = (ImageView) findViewById(R.id.shops_pic1_iv);
        pic2 = (ImageView) findViewById(R.id.shops_pic2_iv);
        pic3 = (ImageView) findViewById(R.id.shops_pic3_iv);
        countEt = (ClearEditText) findViewById(R.id.inventory_count_et);
        unitTv = (TextView) findViewById(R.id.real_inventory_unit_tv);
        remarkEt = (EditText) findViewById(R.id.remark_et);
        saveBtn = (Button) findViewById(R.id.save_btn);

        titleTv.setText("商品信息");
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Tapping the unit text opens the unit picker instead of editing it directly.
        unitTv.setOnClickListener(this);
    }

    @Override
    public void showLastChange(LastChangeEntity change) {

    }

    @Override
    public void showGoodsList(WareLocationGoodsSearchEntity entity) {

    }

    @Override
    public void showSaveResult(boolean success, String msg) {
        // The message is toasted either way; only success closes the screen, so a failed save
        // keeps the edits for another try.
        ToastUtils.show(msg);
        if (success) {
            finish();
        }
    }

    @Override
    public void showSubmitResult(boolean success, String msg) {

    }

    @Override
    public void showScanCheckResult(boolean success, String ckid) {

    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    protected ReckoningSearchContract.ReckoningSearchPresenter newPresenter() {
        return new CheckPresenter(this);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.save_btn:
                // Values are trimmed and sent as text, exactly as the user entered them.
                String count = countEt.getText().toString().trim();
                String unit = unitTv.getText().toString().trim();
                String remark = remarkEt.getText().toString().trim();
                ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).saveLocationGoods(searchEntity.pid, searchEntity.id, wareEntity.wid, wareEntity.qid, wareEntity.cid, remark, count, unit);
                break;
            case R.id.real_inventory_unit_tv:
                ArrayList<String> units = new ArrayList<>();
                // Unit names are copied in list order, so a picker index maps straight to an entry
                // in units.
                List<SupportUnitEntity.UnitBean> data = UserManager.getSupportUnit().unit;
                for (SupportUnitEntity.UnitBean datum : data) {
                    units.add(datum.unit);
                }
                showOptionsPicker("规格", new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the index in the first picker column, so 0 selects the first
                        // unit; no other columns are supplied.
                        String item = units.get(options1);
                        unitTv.setText(item);
                    }
                }, units, null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        initViews();
        int type = getIntent().getIntExtra("type", 0);

        // bindEntity reads searchEntity's fields directly, so the entity extra is required for the
        // screen to open.
        searchEntity = getIntent().getParcelableExtra("entity");
        wareEntity = getIntent().getParcelableExtra("wareEntity");

        bindEntity(searchEntity);
    }
}

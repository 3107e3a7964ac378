/*
 * Captures the counted stock for one item at a location, with optional photos and a problem flag,
 * and submits it through CheckPresenter. The intent supplies the check record, the location and a
 * source type. When the count belongs to an inbound or outbound flow, it also supplies the ids
 * used afterwards to confirm that part. onCreate binds the record and then asks the presenter for
 * the latest change, and showLastChange overwrites the previous-count fields with it. Saving picks
 * submitCheck or submitScanCheck by fromType. showScanCheckResult forwards the returned ckid to an
 * inbound or outbound confirmation before closing.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.model.entity.LastChangeEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.record.CheckRecordDialog;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录入盘点信息
 */

@Deprecated
public class EnterCheckInfoActivity extends BaseMvpTakePhotoActivity implements View.OnClickListener, ReckoningSearchContract.ReckoningSearchView {

    private ImageButton backButton;
    private TextView titleView;
    private TextView timeView;
    private RelativeLayout timeLayout;
    private TextView locationView;
    private TextView goodsNumberView;
    private TextView goodsNameView;
    private TextView goodsTypeView;
    private TextView inventoryCountView;
    private TextView goodsUnitView;
    private LinearLayout changeLayout;
    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    private EditText realInventoryEdit;
    private Button saveButton;

    /**
     * Holds the compressed paths of photos taken on this screen. Paths are appended in takeSuccess
     * and the whole list is passed to either submit call; nothing removes entries, and the initial
     * capacity of 4 is not a limit.
     */
    private List<String> imagePaths;

    /**
     * Must be non-null, because bindCheck, the last-change load and both submit calls dereference
     * it.
     */
    private CheckEntity checkEntity;
    /**
     * May be null. In that case the location shows "--", and the last-change load and the record
     * dialog receive an empty cid.
     */
    private WareLocationEntity wareLocation;

    /**
     * With 0 the time row is shown and saving submits a check keyed by the check's
     * ckid. Any other value submits a scan check keyed by the location, which needs
     * wareLocation to be set.
     */
    private int fromType = 0;

    /**
     * Either enterId with pmId or outboundId with inventoryId decides which confirmation runs
     * after a scan check. A non-empty outboundId also switches the accent colour of the detail
     * link and the save button.
     */
    private String enterId;
    private String pmId;
    private String outboundId;
    private String inventoryId;

    private TextView yesterdayCountView;
    private TextView yesterdayRecordView;
    private TextView showDetailView;
    private RadioGroup problemGroup;
    private LinearLayout updateLayout;

    /**
     * 1 when "no problem" is selected and 0 when the update option is selected; onCreate starts it
     * at 1.
     */
    private int checkState;

    @Override
    protected ReckoningSearchContract.ReckoningSearchPresenter createPresenter() {
        return new CheckPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_check_info);
        imagePaths = new ArrayList<>(4);
        // The extras are read before initViews, which uses fromType to show or hide the time row,
        // and before bindCheck, which reads wareLocation.
        fromType = getIntent().getIntExtra("type_from", 0);
        checkEntity = getIntent().getParcelableExtra("check_entity");
        wareLocation = getIntent().getParcelableExtra("ware");
        enterId = getIntent().getStringExtra("enid");
        pmId = getIntent().getStringExtra("pmid");
        outboundId = getIntent().getStringExtra("ouid");
        inventoryId = getIntent().getStringExtra("inventory_id");
        initViews();
        checkState = 1;
        if (!TextUtils.isEmpty(outboundId)) {
            showDetailView.setTextColor(AppContext.getColor(R.color.color_7876CF));
            saveButton.setBackgroundColor(AppContext.getColor(R.color.color_7876CF));
        }
        bindCheck(checkEntity);
        ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).loadLastChange(checkEntity.id, wareLocation == null? "" : wareLocation.cid);
    }

    private void initViews() {
        backButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time_tv);
        timeLayout = findViewById(R.id.time_rl);
        locationView = findViewById(R.id.location_in_warehouse_tv);
        goodsNumberView = findViewById(R.id.goods_number_tv);
        goodsNameView = findViewById(R.id.goods_name_tv);
        goodsTypeView = findViewById(R.id.goods_type_tv);
        inventoryCountView = findViewById(R.id.inventory_count_tv);
        goodsUnitView = findViewById(R.id.goods_unit_tv);
        changeLayout = findViewById(R.id.change_ll);
        picView1 = findViewById(R.id.shops_pic1_iv);
        picView2 = findViewById(R.id.shops_pic2_iv);
        picView3 = findViewById(R.id.shops_pic3_iv);
        realInventoryEdit = findViewById(R.id.real_inventory_et);
        saveButton = findViewById(R.id.save_btn);
        yesterdayCountView = findViewById(R.id.yesterday_count_tv);
        yesterdayRecordView = findViewById(R.id.yesterday_record_tv);
        showDetailView = findViewById(R.id.show_detail_tv);
        updateLayout = findViewById(R.id.update_content_ll);
        problemGroup = findViewById(R.id.check_problem_rg);

        timeLayout.setVisibility(fromType == 0? View.VISIBLE:View.GONE);
        titleView.setText("录入盘点信息");
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        showDetailView.setOnClickListener(this);
        // Any other checked id leaves checkState and the update section as they were.
        problemGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.no_problem_rb:
                        updateLayout.setVisibility(View.GONE);
                        checkState = 1;
                        break;
                    case R.id.update_tv:
                        updateLayout.setVisibility(View.VISIBLE);
                        checkState = 0;
                        break;
                }
            }
        });
    }

    private void bindCheck(CheckEntity checkEntity) {
        timeView.setText(checkEntity.makedate);
        locationView.setText(wareLocation == null?"--":wareLocation.wname + wareLocation.qname + wareLocation.cname );
        goodsNumberView.setText(StringUtils.join(checkEntity.pid,checkEntity.item_id));
        goodsNameView.setText(StringUtils.join(checkEntity.label,checkEntity.cars));
        goodsTypeView.setText(StringUtils.join(checkEntity.origin,checkEntity.spec));
        inventoryCountView.setText(checkEntity.num);
        goodsUnitView.setText(checkEntity.unit);
        ArrayList<String> imgsList = checkEntity.imgs;
        // Without images, loadImages is never called, so the picture views keep whatever
        // visibility the layout gives them.
        if (null != imgsList && !imgsList.isEmpty())
            loadImages(imgsList);

        // These two values come from the intent's record and are replaced when showLastChange
        // arrives.
        yesterdayCountView.setText(checkEntity.last_num);
        yesterdayRecordView.setText(checkEntity.changenum);
    }

    private void loadImages(List<String> images) {
        int size = images.size();
        // Uses the same three-slot scheme as AuditReckonActivity: views past the image count are
        // hidden, and a fourth or later image is ignored.
        picView1.setVisibility(size > 0? View.VISIBLE:View.GONE);
        picView2.setVisibility(size > 1? View.VISIBLE:View.GONE);
        picView3.setVisibility(size > 2? View.VISIBLE:View.GONE);
        Glide.with(this)
                .load(images.size() > 0? images.get(0):"")
                .into(picView1);
        Glide.with(this)
                .load(images.size() > 1? images.get(1):"")
                .into(picView2);
        Glide.with(this)
                .load(images.size() > 2? images.get(2):"")
                .into(picView3);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the compressed path is kept, and the base class's handling runs first.
        String path = result.getImage().getCompressPath();
        imagePaths.add(path);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.left) {
            finish();
        } else if (id == R.id.save_btn) {
            String realCountStr = realInventoryEdit.getText().toString().trim();
            // Because && binds tighter than ||, an empty or blank entry is rejected in either
            // state, while "0" is rejected only when checkState is 0. For example, "0" with "no
            // problem" selected passes this check and is submitted.
            if (checkState == 0 && "0".equals(realCountStr) || TextUtils.isEmpty(realCountStr)) {
                ToastUtils.show("请填写正确数量");
                return;
            }
            // Both branches send the same trimmed count, the same photo list and checkState. Type
            // 0 keys the submission by the record's ckid, while any other type keys it by the
            // location's cid and the record's id.
            if (fromType == 0) {
                ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).submitCheck(checkEntity.ckid,realCountStr,"",imagePaths
                        ,"","",checkEntity.pid,checkState);
            } else {
                ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).submitScanCheck(wareLocation.cid,checkEntity.id,checkEntity.pid,realCountStr
                        ,"",imagePaths,"","",checkState);
            }
        } else if (id == R.id.show_detail_tv) {
            // The record dialog gets the location's cid, or an empty string when no location was
            // passed, together with the record's id.
            CheckRecordDialog.newInstance(wareLocation == null ? "" : wareLocation.cid, checkEntity.id)
                    .show(getSupportFragmentManager(), "record");
        }
    }

    @Override
    public void showGoodsList(WareLocationGoodsSearchEntity goodsSearchEntity) {

    }

    @Override
    public void showSaveResult(boolean isOk, String msg) {

    }

    @Override
    public void showSubmitResult(boolean isOk, String msg) {
        // On failure the screen stays open so the count can be corrected and saved again. On
        // success, only type 0 dispatches CHECK before closing.
        ToastUtils.show(msg);
        if (isOk) {
            if (fromType == 0)
                EventDispatcher.getInstance().dispatch(EventType.CHECK);
            finish();
        }
    }

    @Override
    public void showScanCheckResult(boolean isOk, String ckid) {
        // enterId wins when both ids are set, and ckid is passed on as the last argument. The
        // screen closes in every case, even when neither id is set.
        if (!TextUtils.isEmpty(enterId))
            ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).confirmEnterPart(enterId, pmId, ckid);
        else if (!TextUtils.isEmpty(outboundId)) {
            ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).confirmOutPart(outboundId,inventoryId,ckid);
        }
        finish();
    }

    @Override
    public void showLastChange(LastChangeEntity entity) {
        // Overwrites the values that bindCheck set from the intent's record.
        yesterdayCountView.setText(entity.last_num);
        yesterdayRecordView.setText(entity.changenum);
    }

    @Override
    public void dismissLoading() {

    }
}

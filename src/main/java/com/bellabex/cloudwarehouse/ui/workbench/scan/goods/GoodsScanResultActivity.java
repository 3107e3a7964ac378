/*
 * Shows the result of scanning a code. onCreate reads the "code" extra and asks the presenter to
 * load it, and the first returned record fills the header, quality check, location, stock-in and
 * stock-out sections. Tapping the location text asks the presenter for the goods' locations, which
 * open in a LocationDialog. Tapping a quality thumbnail passes that image's index to showBigImage.
 * bindEntity sets goodsId and qualityImages, and the click handler reads them, so they stay null
 * until goods have loaded. A failed goods load closes the screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.scan.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.model.entity.GoodsScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.ui.dialog.LocationDialog;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsScanResultActivity extends BaseMvpActivity
        implements View.OnClickListener, GoodsScanContract.GoodsScanView {
    private ImageView partImage;
    private TextView goodsNumberTv, goodsNameTv, goodsTypeTv, goodsStepTv, checkLocationTv, goodsStatusTv;
    private ImageView qualityPic1, qualityPic2, qualityPic3, qualityPic4;
    private TextView qualityInspectorTv, checkTimeTv;
    private CardView qualityCard;
    private TextView locationTv;
    private TextView enterNameTv, enterTimeTv;
    private CardView enterCard;
    private TextView outNameTv, outTimeTv;
    private CardView outCard;

    /**
     * Set by bindEntity from the loaded record and sent to loadLocations when the location text is
     * tapped.
     */
    private String goodsId;
    /**
     * The images picked in bindEntity. Index 0 to 3 matches thumbnails 1 to 4.
     */
    private List<String> qualityImages;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, GoodsScanResultActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_scan_result);
        String code = getIntent().getStringExtra("code");
        // Views are looked up before the load starts, so the fields are ready when showGoods binds
        // into them.
        initViews();
        ((GoodsScanContract.GoodsScanPresenter) presenter).loadGoods(code);
    }

    private void initViews() {
        TextView title = findViewById(R.id.title);
        findViewById(R.id.left).setOnClickListener(this);
        title.setText("扫描结果");
        partImage = findViewById(R.id.part_iv);
        goodsNumberTv = findViewById(R.id.goods_number_tv);
        goodsNameTv = findViewById(R.id.goods_name_tv);
        goodsTypeTv = findViewById(R.id.goods_type_tv);
        goodsStepTv = findViewById(R.id.goods_step_tv);
        checkLocationTv = findViewById(R.id.check_location_tv);
        goodsStatusTv = findViewById(R.id.goods_status_tv);

        qualityPic1 = findViewById(R.id.quality_pic1_iv);
        qualityPic2 = findViewById(R.id.quality_pic2_iv);
        qualityPic3 = findViewById(R.id.quality_pic3_iv);
        qualityPic4 = findViewById(R.id.quality_pic4_iv);
        qualityInspectorTv = findViewById(R.id.quality_inspector_tv);
        checkTimeTv = findViewById(R.id.time_tv);
        qualityCard = findViewById(R.id.quality_cv);

        locationTv = findViewById(R.id.location_tv);

        enterNameTv = findViewById(R.id.enter_name_tv);
        enterTimeTv = findViewById(R.id.enter_time_tv);
        enterCard = findViewById(R.id.enter_cv);

        outNameTv = findViewById(R.id.out_name_tv);
        outTimeTv = findViewById(R.id.out_time_tv);
        outCard = findViewById(R.id.out_cv);

        checkLocationTv.setOnClickListener(this);
        qualityPic1.setOnClickListener(this);
        qualityPic2.setOnClickListener(this);
        qualityPic3.setOnClickListener(this);
        qualityPic4.setOnClickListener(this);
    }

    @Override
    protected GoodsScanContract.GoodsScanPresenter createPresenter() {
        return new GoodsScanResultPresenter(this);
    }

    @Override
    public void showGoods(List<GoodsScanEntity> goods) {
        // A null or empty result leaves the screen in its first layout. When there are several
        // records, only the first one is shown.
        if (goods == null || goods.isEmpty()) return;
        bindEntity(goods.get(0));
    }

    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> locations) {
        LocationDialog.newInstance(locations, 0).show(getSupportFragmentManager(), "location");
    }

    @Override
    public void onLoadFailed(String msg) {
        // The message is ignored; the screen simply closes.
        finish();
    }

    private void bindEntity(GoodsScanEntity entity) {
        goodsId = entity.id;
        // The stage cards build up as step rises. For example, step 2 shows the quality and
        // stock-in cards and hides the stock-out card; step 0 hides all three.
        qualityCard.setVisibility(entity.step >= 1 ? View.VISIBLE : View.GONE);
        enterCard.setVisibility(entity.step >= 2 ? View.VISIBLE : View.GONE);
        outCard.setVisibility(entity.step >= 3 ? View.VISIBLE : View.GONE);

        // The first product image is shown, or an empty string is loaded when there are none, in
        // which case the placeholder covers the image.
        Glide.with(partImage.getContext())
                .load(entity.imgs.isEmpty() ? "" : entity.imgs.get(0))
                .placeholder(R.drawable.icon_img_default)
                .into(partImage);
        goodsNumberTv.setText(StringUtils.join(entity.pid, entity.item_id));
        goodsNameTv.setText(StringUtils.join(entity.label, entity.cars));
        goodsTypeTv.setText(StringUtils.join(entity.origin, entity.spec));
        goodsStepTv.setText(entity.stepname);
        goodsStatusTv.setText(entity.checkstatusname);

        // A checkstatus of 1 picks checkimgs; any other value picks checkbadimgs. The same list is
        // used later for the full-size view.
        qualityImages = entity.checkstatus == 1 ? entity.check.checkimgs : entity.check.checkbadimgs;
        showQualityImages(qualityImages);
        qualityInspectorTv.setText(entity.check.checkname);
        checkTimeTv.setText(entity.check.checktime);

        locationTv.setText(entity.ware.cname);

        enterNameTv.setText(entity.stockin.instoragename);
        enterTimeTv.setText(entity.stockin.instoragetime);

        outNameTv.setText(entity.stockout.takename);
        outTimeTv.setText(entity.stockout.taketime);
    }

    private void showQualityImages(List<String> images) {
        // A null list is treated as having no images, so all four thumbnails are hidden.
        if (images == null) images = new ArrayList<>();
        int count = images.size();
        // Visibility follows the image count. For example, 2 images show pic1 and pic2 and hide
        // pic3 and pic4. At most four images are shown, even if the list has more.
        qualityPic1.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        qualityPic2.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        qualityPic3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        qualityPic4.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
        Glide.with(this).load(images.size() > 0 ? images.get(0) : "")
                .into(qualityPic1);
        Glide.with(this).load(images.size() > 1 ? images.get(1) : "")
                .into(qualityPic2);
        Glide.with(this).load(images.size() > 2 ? images.get(2) : "")
                .into(qualityPic3);
        Glide.with(this).load(images.size() > 3 ? images.get(3) : "")
                .into(qualityPic4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.check_location_tv:
                ((GoodsScanContract.GoodsScanPresenter) presenter).loadLocations(goodsId);
                break;
            case R.id.quality_pic1_iv:
                // Each thumbnail has a fixed index. A thumbnail is only visible when the list has
                // that many images, so a tap always refers to an existing entry.
                showBigImage(qualityImages, 0);
                break;
            case R.id.quality_pic2_iv:
                showBigImage(qualityImages, 1);
                break;
            case R.id.quality_pic3_iv:
                showBigImage(qualityImages, 2);
                break;
            case R.id.quality_pic4_iv:
                showBigImage(qualityImages, 3);
                break;
        }
    }
}

/*
 * Read-only screen showing one product's quality-check record and the stock count at whichever
 * location is tapped. start puts a PidsBean and an index into the Intent. onCreate inflates the
 * layout, lets initViews look up the views and wire listeners, then has bindDetail fill the detail
 * card from the chosen entry of the bean's detail list. The check and problem photo lists are kept
 * in fields so onClick can open the tapped photo with showBigImage. LocationAdapter taps are
 * routed to showStockCheck. initViews must run before bindDetail, because bindDetail writes into
 * the view fields that initViews assigns.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.records;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.GridSpacingDecoration;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.inout.LocationAdapter;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class QualityRecordsActivity extends BaseMvpActivity implements View.OnClickListener, QualityRecordsContract.View, LocationAdapter.OnLocationClickListener {

    /** UI 详情内容 */
    // 品牌编码
    private TextView goodsNumberText;
    // 品牌名称
    private TextView goodsNameText;
    // 品牌型号
    private TextView goodsTypeText;
    // 入库数量
    private TextView goodsCountText;
    // 质检结果
    private TextView goodsStatusText;
    // 质检图片1
    private ImageView qualityPic1;
    // 质检图片2
    private ImageView qualityPic2;
    // 质检图片3
    private ImageView qualityPic3;
    // 质检图片4
    private ImageView qualityPic4;
    // 合格数量
    private TextView qualityCountText;
    // 异常情况
    private TextView qualityResultText;
    // 质检问题图片1
    private ImageView questionPic1;
    // 质检问题图片2
    private ImageView questionPic2;
    // 质检问题图片3
    private ImageView questionPic3;
    // 质检问题图片4
    private ImageView questionPic4;
    // 异常数量
    private TextView questionCountText;
    // 质检人员
    private TextView inspectorText;
    // 质检结果区域
    private LinearLayout qualityResultLayout;
    // 质检时间
    private TextView timeText;


    /** UI 盘点内容 */
    // 货位区域
    private LinearLayout locationLayout;
    // 货位
    private TextView locationText;
    // 实际库存
    private TextView actualStockCountText;
    // 盘点状态
    private TextView checkStatusText;
    // 调整库存
    private TextView changeStockCountText;
    // 盘点人员
    private TextView checkInspectorText;
    // 盘点时间
    private TextView checkTimeText;
    // 盘点卡片
    private CardView checkCard;
    // 实际库存
    private RelativeLayout actualStockLayout;
    // 调整后库存
    private RelativeLayout changeStockLayout;


    /** Data Source */
    // 货位列表
    private LocationAdapter locationAdapter;
    // 货位列表
    private RecyclerView locationRecycler;
    // 质检图片
    private List<String> checkImages;
    // 质检问题图片
    private List<String> questionImages;

    /**
     * The extra keys "pidsBean" and "index" must match the ones onCreate reads back. The bean is
     * read there with getParcelableExtra, so it has to travel as a Parcelable.
     */
    public static void start(Context context, EnterDetailEntity.PidsBean pidsBean, int index) {
        Intent starter = new Intent(context, QualityRecordsActivity.class);
        starter.putExtra("pidsBean", pidsBean);
        starter.putExtra("index", index);
        context.startActivity(starter);
    }

    /**
     * 绑定质检数据
     */
    private void bindDetail(EnterDetailEntity.PidsBean detail, int index) {
        // 品牌编码
        goodsNumberText.setText(StringUtils.join(detail.pid, detail.item_id));
        // 品牌名称
        goodsNameText.setText(StringUtils.join(detail.label, detail.cars));
        // 品牌型号
        goodsTypeText.setText(StringUtils.join(detail.origin, detail.spec));
        // 入库数量
        goodsCountText.setText(detail.num + detail.unit);

        // index selects which entry of detail supplies every check field below, so it must lie
        // within that list's bounds.
        EnterDetailEntity.PidsBean.DetailBean detailBean = detail.detail.get(index);
        // 质检结果
        goodsStatusText.setText(detailBean.check.checkstatusname);

        // 质检图片
        checkImages = detailBean.check.checkimgs;
        // The list is stored in the field before display so that onClick later opens images from
        // the same list the slots show.
        showCheckImages(checkImages);

        // 合格数量
        qualityCountText.setText(String.valueOf(detailBean.check.checknum));

        // 异常情况
        qualityResultLayout.setVisibility(detailBean.check.checkstatus == 2 ? View.VISIBLE : View.GONE);
        // The reason text is always set, but its layout is visible only when checkstatus is 2. For
        // any other status the text is filled in yet stays hidden.
        qualityResultText.setText(detailBean.check.badreason);
        // 质检问题图片
        questionImages = detailBean.check.checkbadimgs;
        // Kept in a field for the same reason as checkImages: onClick indexes into this list for
        // problem-photo taps.
        showQuestionImages(questionImages);

        // 异常数量
        questionCountText.setText(String.valueOf(detailBean.check.checkbadnum));

        // 质检人员
        inspectorText.setText(detailBean.check.checkname);

        // 质检时间
        timeText.setText("质检时间: " + detailBean.check.checktime);
    }

    /**
     * Shows the stock check for one tapped location. When confirmed is 0, the actual stock and the
     * adjusted-stock row are hidden, the counter and time are cleared and the status reads as not
     * counted.
     */
    private void showStockCheck(InventoryLocationEntity location) {
        // When confirmed is nonzero, the branch below shows the counted stock and compares it with
        // the adjusted figure.
        if (location.confirmed == 0) {
            actualStockCountText.setVisibility(View.GONE);
            checkStatusText.setText("未盘点");
            changeStockLayout.setVisibility(View.GONE);
            checkInspectorText.setText("");
            checkTimeText.setText("");
        } else {
            actualStockCountText.setVisibility(View.VISIBLE);
            actualStockCountText.setText(location.o_num);
            // o_num and n_num are compared with String.equals. For example, "10" and "10" reads as
            // no anomaly and hides the adjusted row, while "10" and "8" reads as an anomaly and
            // shows the row with "8". Text that differs only in format, such as "10" and "10.0",
            // also counts as an anomaly.
            checkStatusText.setText(location.o_num.equals(location.n_num) ? "盘点无异常" : "盘点有异常");
            changeStockCountText.setText(location.n_num);
            changeStockLayout.setVisibility(location.o_num.equals(location.n_num) ? View.GONE : View.VISIBLE);
            checkInspectorText.setText(location.takestockname);
            checkTimeText.setText(location.takestocktime);
        }
    }


    /**
     * 显示质检图片
     */
    private void showCheckImages(List<String> checkImages) {
        // At most four slots exist, and slot i is visible only when the list has more than i
        // entries. For example, with three images slots 1 to 3 are shown and slot 4 is gone; any
        // images past the fourth are never displayed.
        int size = checkImages.size();
        qualityPic1.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        qualityPic2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        qualityPic3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        qualityPic4.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
        // Every slot is given a Glide request, with an empty string for slots past the list's end,
        // so all four views are loaded on every call.
        Glide.with(this).load(checkImages.size() > 0 ? checkImages.get(0) : "").into(qualityPic1);
        Glide.with(this).load(checkImages.size() > 1 ? checkImages.get(1) : "").into(qualityPic2);
        Glide.with(this).load(checkImages.size() > 2 ? checkImages.get(2) : "").into(qualityPic3);
        Glide.with(this).load(checkImages.size() > 3 ? checkImages.get(3) : "").into(qualityPic4);
    }

    /**
     * 显示质检问题图片
     */
    private void showQuestionImages(List<String> questionImages) {
        // Follows the same slot rules as showCheckImages: for example, one problem image shows
        // only questionPic1 and hides the other three.
        int size = questionImages.size();
        questionPic1.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        questionPic2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        questionPic3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        questionPic4.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
        Glide.with(this).load(questionImages.size() > 0 ? questionImages.get(0) : "").into(questionPic1);
        Glide.with(this).load(questionImages.size() > 1 ? questionImages.get(1) : "").into(questionPic2);
        Glide.with(this).load(questionImages.size() > 2 ? questionImages.get(2) : "").into(questionPic3);
        Glide.with(this).load(questionImages.size() > 3 ? questionImages.get(3) : "").into(questionPic4);
    }

    /**
     * Assigns every view field and registers the listeners. Both bindDetail and showStockCheck
     * depend on these fields, so this method must run first.
     */
    private void initViews() {
        // 返回
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("质检记录");

        // 品牌编码
        goodsNumberText = findViewById(R.id.goods_number_tv);
        // 品牌名称
        goodsNameText = findViewById(R.id.goods_name_tv);
        // 品牌型号
        goodsTypeText = findViewById(R.id.goods_type_tv);
        // 入库数量
        goodsCountText = findViewById(R.id.goods_count_tv);
        // 质检结果
        goodsStatusText = findViewById(R.id.goods_status_tv);
        // 质检图片1
        qualityPic1 = findViewById(R.id.quality_pic1_iv);
        // 质检图片2
        qualityPic2 = findViewById(R.id.quality_pic2_iv);
        // 质检图片3
        qualityPic3 = findViewById(R.id.quality_pic3_iv);
        // 质检图片4
        qualityPic4 = findViewById(R.id.quality_pic4_iv);
        // 合格数量
        qualityCountText = findViewById(R.id.quality_count_tv);
        // 异常情况
        qualityResultText = findViewById(R.id.quality_result_tv);
        // 质检问题图片1
        questionPic1 = findViewById(R.id.quality_question_pic1_iv);
        // 质检问题图片2
        questionPic2 = findViewById(R.id.quality_question_pic2_iv);
        // 质检问题图片3
        questionPic3 = findViewById(R.id.quality_question_pic3_iv);
        // 质检问题图片4
        questionPic4 = findViewById(R.id.quality_question_pic4_iv);
        // 异常数量
        questionCountText = findViewById(R.id.quality_question_count_tv);
        // 质检人员
        inspectorText = findViewById(R.id.quality_inspector_tv);
        // 质检结果区域
        qualityResultLayout = findViewById(R.id.quality_result_ll);
        // 质检时间
        timeText = findViewById(R.id.time_tv);

        // 货位
        locationText = findViewById(R.id.location_tv);
        // 实际库存
        actualStockCountText = findViewById(R.id.actual_stock_count_tv);
        // 盘点状态
        checkStatusText = findViewById(R.id.check_status_tv);
        // 调整库存
        changeStockCountText = findViewById(R.id.change_stock_count_tv);
        // 盘点人员
        checkInspectorText = findViewById(R.id.check_quality_inspector_tv);
        // 盘点时间
        checkTimeText = findViewById(R.id.check_time_tv);

        // 盘点卡片
        checkCard = findViewById(R.id.check_cv);
        // 实际库存
        actualStockLayout = findViewById(R.id.actual_stock_rl);
        // 调整后库存
        changeStockLayout = findViewById(R.id.change_stock_rl);

        // 货位列表
        locationRecycler = findViewById(R.id.location_rv);
        locationLayout = findViewById(R.id.location_ll);
        // 配置货位列表
        locationRecycler.setNestedScrollingEnabled(false);
        // The locations are laid out in a grid three columns wide. Nested scrolling is turned off
        // on the line above so the list scrolls with its parent.
        locationRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing between cells comes from the dim_10 dimension, drawn in the transparent color.
        locationRecycler.addItemDecoration(new GridSpacingDecoration(AppContext.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.dim_10), AppContext.getColor(R.color.transparent)));
        locationAdapter = new LocationAdapter(0);
        // Taps on a location come back through onLocationClick, which shows that location's stock
        // check.
        locationAdapter.setOnLocationClickListener(this);
        locationRecycler.setAdapter(locationAdapter);

        // All eight photo views share this activity as their listener, and onClick tells them
        // apart by view id.
        qualityPic1.setOnClickListener(this);
        qualityPic2.setOnClickListener(this);
        qualityPic3.setOnClickListener(this);
        qualityPic4.setOnClickListener(this);

        questionPic1.setOnClickListener(this);
        questionPic2.setOnClickListener(this);
        questionPic3.setOnClickListener(this);
        questionPic4.setOnClickListener(this);
    }


    @Override
    protected QualityRecordsContract.Presenter createPresenter() {
        return new QualityRecordsPresenter(this);
    }

    @Override
    public void onLocationClick(int index, InventoryLocationEntity location) {
        // The tapped location replaces whatever stock check was shown before, and index is not
        // used.
        showStockCheck(location);
    }

    @Override
    public void onClick(View v) {
        // Each photo id maps to a list and a position. For example, quality_pic3_iv opens
        // checkImages at 2 and quality_question_pic1_iv opens questionImages at 0. Slots beyond a
        // list's size are GONE and receive no clicks, so only positions that exist can be tapped.
        switch (v.getId()) {
            case R.id.left:
                // The back arrow in the title bar closes the screen.
                finish();
                break;
            case R.id.quality_pic1_iv:
                showBigImage(checkImages, 0);
                break;
            case R.id.quality_pic2_iv:
                showBigImage(checkImages, 1);
                break;
            case R.id.quality_pic3_iv:
                showBigImage(checkImages, 2);
                break;
            case R.id.quality_pic4_iv:
                showBigImage(checkImages, 3);
                break;
            case R.id.quality_question_pic1_iv:
                showBigImage(questionImages, 0);
                break;
            case R.id.quality_question_pic2_iv:
                showBigImage(questionImages, 1);
                break;
            case R.id.quality_question_pic3_iv:
                showBigImage(questionImages, 2);
                break;
            case R.id.quality_question_pic4_iv:
                showBigImage(questionImages, 3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_records);
        initViews();
        // Runs after initViews so the detail fields already hold their views when the bean's
        // values are written into them.
        bindDetail(getIntent().getParcelableExtra("pidsBean"), getIntent().getIntExtra("index", -1));
    }
}

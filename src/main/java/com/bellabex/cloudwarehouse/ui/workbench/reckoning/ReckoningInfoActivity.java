/*
 * Builds the check detail screen. initViews binds the header, the text fields, a pass/fail radio
 * group and two groups of four pictures. The radio choice then switches the status text and which
 * picture group is visible. onCreate sets the content view before initViews, because every lookup
 * goes through findViewById on that layout. The class is marked deprecated.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;

/**
 * 核对详情
 */
@Deprecated
public class ReckoningInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView locationInWarehouseTv;
    private TextView goodsNameTv;
    private TextView goodsRemarkTv;
    private TextView checkCountTv;
    private TextView operatorTv;
    private TextView checkTimeTv;
    private RadioButton noProblemRb;
    private RadioButton problemRb;
    private RadioGroup checkProblemRg;
    private TextView goodsStatusTv;
    private ImageView qualityPic1Iv;
    private ImageView qualityPic2Iv;
    private ImageView qualityPic3Iv;
    private ImageView qualityPic4Iv;
    private LinearLayout noProblemPicLl;
    private ImageView questionQualityPic1Iv;
    private ImageView questionQualityPic2Iv;
    private ImageView questionQualityPic3Iv;
    private ImageView questionQualityPic4Iv;
    private LinearLayout problemPicLl;

    private void initViews() {
        // The back control in the header closes the activity through onClick.
        findViewById(R.id.left).setOnClickListener(this);
        TextView titleTV = findViewById(R.id.title);
        // The header title is set in code, not in the layout.
        titleTV.setText("盘点详情");

        locationInWarehouseTv = findViewById(R.id.location_in_warehouse_tv);
        goodsNameTv = findViewById(R.id.goods_name_tv);
        goodsRemarkTv = findViewById(R.id.goods_remark_tv);
        checkCountTv = findViewById(R.id.check_count_tv);
        operatorTv = findViewById(R.id.operator_tv);
        checkTimeTv = findViewById(R.id.check_time_tv);
        noProblemRb = findViewById(R.id.no_problem_rb);
        problemRb = findViewById(R.id.problem_rb);
        checkProblemRg = findViewById(R.id.check_problem_rg);
        goodsStatusTv = findViewById(R.id.goods_status_tv);
        qualityPic1Iv = findViewById(R.id.quality_pic1_iv);
        qualityPic2Iv = findViewById(R.id.quality_pic2_iv);
        qualityPic3Iv = findViewById(R.id.quality_pic3_iv);
        qualityPic4Iv = findViewById(R.id.quality_pic4_iv);
        noProblemPicLl = findViewById(R.id.no_problem_pic_ll);
        questionQualityPic1Iv = findViewById(R.id.question_quality_pic1_iv);
        questionQualityPic2Iv = findViewById(R.id.question_quality_pic2_iv);
        questionQualityPic3Iv = findViewById(R.id.question_quality_pic3_iv);
        questionQualityPic4Iv = findViewById(R.id.question_quality_pic4_iv);
        problemPicLl = findViewById(R.id.problem_pic_ll);

        // All eight pictures use the same onClick as the back control.
        qualityPic1Iv.setOnClickListener(this);
        qualityPic2Iv.setOnClickListener(this);
        qualityPic3Iv.setOnClickListener(this);
        qualityPic4Iv.setOnClickListener(this);
        questionQualityPic1Iv.setOnClickListener(this);
        questionQualityPic2Iv.setOnClickListener(this);
        questionQualityPic3Iv.setOnClickListener(this);
        questionQualityPic4Iv.setOnClickListener(this);

        checkProblemRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two radio ids are handled. Any other id, including -1 when the group is
                // cleared, leaves the status text and picture groups as they were.
                switch (checkedId) {
                    case R.id.no_problem_rb:
                        goodsStatusTv.setText("合格");
                        noProblemPicLl.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the hidden group's space, so the layout
                        // does not shift when the choice changes.
                        problemPicLl.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.problem_rb:
                        goodsStatusTv.setText("不合格");
                        noProblemPicLl.setVisibility(View.INVISIBLE);
                        problemPicLl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, or every findViewById returns null.
        setContentView(R.layout.activity_reckoning_info);
        initViews();

        getIntent().getStringExtra("confirmid");
    }

    @Override
    public void onClick(View v) {
        // Closes the screen when the id is the back control.
        if (v.getId() == R.id.left) {
            finish();
        }
    }
}

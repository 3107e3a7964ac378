/*
 * A screen where the user types an express number for an outbound order and submits it. start
 * launches it for a result, and the order id arrives in the "ouid" extra. The save button sends
 * the trimmed number to an ExpressContract presenter. When the presenter reports the created entry
 * through onExpressAdded, the entry goes back to the caller as the "express" extra with RESULT_OK,
 * and the screen closes.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class ManualAddLogisticsActivity extends BaseMvpActivity implements View.OnClickListener,
        ExpressContract.ExpressView {

    private ImageButton leftButton;
    private TextView titleView;
    private EditText numberEt;
    private Button saveButton;

    /**
     * Read from the "ouid" extra in onCreate. Every submit sends it along with the typed number.
     */
    private String orderId;

    /**
     * Takes an activity, not any Context, because startActivityForResult sends the result back to
     * it. The caller matches that result by requestCode.
     */
    public static void start(AppCompatActivity activity, int requestCode, String orderId) {
        Intent intent = new Intent(activity, ManualAddLogisticsActivity.class);
        intent.putExtra("ouid", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        leftButton = (ImageButton) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        numberEt = (EditText) findViewById(R.id.logistics_number_et);
        saveButton = (Button) findViewById(R.id.save_btn);

        titleView.setText("添加物流信息");

        leftButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    protected ExpressContract.ExpressPresenter newPresenter() {
        return new ExpressPresenterImpl(this);
    }

    @Override
    public void onExpressAdded(OutDetailEntity.ExpressBean express) {
        // The key "express" and RESULT_OK are what EditLogisticsActivity.onActivityResult checks
        // before it adds the entry to its list.
        Intent intent = new Intent();
        intent.putExtra("express", express);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onExpressDeleted() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            case R.id.save_btn: {
                // Trimmed so that a number of only spaces is refused with a toast and no request
                // is made.
                String number = numberEt.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.show("不能为空");
                } else {
                    ((ExpressContract.ExpressPresenter) presenter).submitExpress(orderId, number);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add_logistics);
        // Set before initViews, so it is available to every save tap.
        orderId = getIntent().getStringExtra("ouid");
        initViews();
    }

}

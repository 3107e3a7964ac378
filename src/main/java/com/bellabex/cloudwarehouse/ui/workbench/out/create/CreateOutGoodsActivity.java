/*
 * Hosts the goods step of creating an outbound order for one order id. start passes the id in the
 * intent under "ouid", and it is handed to a CreateOutGoodsFragment placed in the content area.
 * The back control finishes the screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;

public class CreateOutGoodsActivity extends BaseActivity implements View.OnClickListener {

    private String orderUid;

    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("创建出库单");
        final CreateOutGoodsFragment fragment = CreateOutGoodsFragment.newInstance(orderUid);
        getSupportFragmentManager().beginTransaction().replace(R.id.create_content_fl, fragment).commit();
    }

    public static void start(Context context, String orderUid) {
        Intent intent = new Intent(context, CreateOutGoodsActivity.class);
        intent.putExtra("ouid", orderUid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_out_goods);
        // This must be read before initViews, which passes orderUid into the fragment. A missing
        // extra gives null.
        orderUid = getIntent().getStringExtra("ouid");
        initViews();
    }
}

/*
 * Hosts the first step of creating an outbound order: a titled screen whose content area holds a
 * CreateReceiverFragment. The back control closes it, and start(context) is the way to open it.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;

public class CreateOutActivity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("创建出库单");
        final CreateReceiverFragment fragment = CreateReceiverFragment.newInstance();
        // Uses replace, so the container holds only this fragment. It runs on every onCreate,
        // because initViews is called there each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.create_content_fl, fragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the first permission result is missing or denied, the screen only shows a long toast
        // naming READ_PHONE_STATE, and nothing is requested again.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateOutActivity.class);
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
        setContentView(R.layout.activity_create_out);
        // The layout must be set before initViews, which looks up its views by id.
        initViews();
    }
}

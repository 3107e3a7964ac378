/*
 * Hosts entry creation in one container. With no enid extra it shows CreateLogisticsFragment to
 * scan and create an entry; with an enid it shows CreateEntryFragment to edit that entry. When the
 * scanner reports a new senid through onEntryCreated, the activity stores it as the extra and
 * swaps in the editor. The back button finishes the activity.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;

public class CreateEntryActivity extends AppCompatActivity implements View.OnClickListener, CreateLogisticsFragment.ScanCallback {

    private String entryId;

    private void initView() {
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("创建入库单");

        BaseMvpFragment fragment;
        // TextUtils.isEmpty treats both a missing (null) id and an empty id as a new entry, so the
        // scanner is shown.
        if (TextUtils.isEmpty(entryId)) {
            CreateLogisticsFragment scanFragment = CreateLogisticsFragment.newInstance();
            // The scanner reports back through onEntryCreated.
            scanFragment.setScanCallback(this);
            fragment = scanFragment;
        } else {
            fragment = CreateEntryFragment.newInstance(entryId);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.create_content_fl, fragment)
                .commit();
    }

    public static void start(Context context, String entryId) {
        Intent intent = new Intent(context, CreateEntryActivity.class);
        // "enid" is the key onCreate reads back; UnreceivedFragment passes an entry's senid here.
        intent.putExtra("enid", entryId);
        context.startActivity(intent);
    }

    @Override
    public void onEntryCreated(String senid) {
        // The created entry's senid becomes the editor's entry id, and the editor replaces the
        // scanner. The id is kept in the extra, so a recreated screen (e.g. rotated) opens the editor
        // on it again.
        getIntent().putExtra("enid", senid);
        CreateEntryFragment fragment = CreateEntryFragment.newInstance(senid);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.create_content_fl, fragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_entey);
        // Must be read before initView, which picks the fragment from entryId.
        entryId = getIntent().getStringExtra("enid");
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result array counts as a refusal and shows
        // the READ_PHONE_STATE toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

}

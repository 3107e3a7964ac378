package com.bellabex.cloudwarehouse.ui.workbench.out;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;
import com.bellabex.cloudwarehouse.base.BaseFragment;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.SearchBillFragment;
import com.bellabex.cloudwarehouse.ui.workbench.out.create.CreateOutActivity;
import com.bellabex.cloudwarehouse.util.PermissionUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

/**
 * Hosts the four outbound list tabs in out_warehouse_fl and swaps them whenever the radio
 * selection changes.
 */
public class OutWarehouseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order must match the indices passed to switchFragment: 0 not out, 1 not packed, 2 not
     * shipped, 3 finished. Each instance is created once with the activity and reused on every
     * switch, unless the manager restored that tab after recreation.
     */
    private BaseFragment[] fragments = new BaseFragment[]{
            NotOutWarehouseFragment.newInstance(),
            NotPackFragment.newInstance(),
            NotShippedFragment.newInstance(),
            OutFinishFragment.newInstance()
    };
    /**
     * Null until the first tab is selected, so the first switch has nothing to pass to hide.
     */
    private BaseFragment currentFragment;


    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("出库单列表");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.out_warehouse_state_rg);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.search_ll).setOnClickListener(this);
        findViewById(R.id.create_dfb).setOnClickListener(this);
        // This listener has to be attached before the default setChecked call below, because that
        // call is what shows the first fragment.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.not_out_warehouse_rb:
                        switchFragment(0);
                        break;
                    case R.id.not_pack_rb:
                        switchFragment(1);
                        break;
                    case R.id.not_shipped_rb:
                        switchFragment(2);
                        break;
                    case R.id.finish_rb:
                        switchFragment(3);
                        break;
                }
            }
        });
        ((RadioButton) findViewById(R.id.not_out_warehouse_rb)).setChecked(true);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, OutWarehouseActivity.class));
    }

    /**
     * index must be 0 to 3; any other value throws from the array lookup.
     */
    private void switchFragment(int index) {
        // After recreation the manager has restored the tabs it had; those are shown again.
        BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + index);
        BaseFragment fragment = restored != null ? restored : fragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Fragments already added take the show branch, so add is called with the container only on a
        // fragment's first appearance.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.out_warehouse_fl, fragment, "tab" + index);
        }
        transaction.commit();
        currentFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.search_ll:
                // 22 is the same search type that NotShippedFragment passes.
                SearchBillFragment.newInstance(22)
                        .show(getSupportFragmentManager(), "search");
                break;
            case R.id.create_dfb:
                // Creating a bill depends on this permission check; without permission only a
                // toast is shown.
                if (PermissionUtils.hasPermission()) {
                    CreateOutActivity.start(this);
                } else {
                    ToastUtils.show("当前没有权限,请联系管理员");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_warehouse);
        initView();
    }
}

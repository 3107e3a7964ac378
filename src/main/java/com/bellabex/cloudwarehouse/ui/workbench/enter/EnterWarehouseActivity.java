/*
 * The inbound-bill list screen. A radio group switches among four status fragments by hiding the
 * current one and showing or adding the chosen one in a single transaction. Fragments are tagged
 * "tab" + index, and onCreate uses those tags to recover instances the fragment manager restored
 * before initViews selects the first tab. The toolbar can close the screen, open
 * SearchBillFragment as a dialog, or start a new entry when PermissionUtils allows it.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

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
import com.bellabex.cloudwarehouse.ui.workbench.enter.create.CreateEntryActivity;
import com.bellabex.cloudwarehouse.util.PermissionUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class EnterWarehouseActivity extends BaseActivity implements View.OnClickListener {


    public static void start(Context context) {
        Intent intent = new Intent(context, EnterWarehouseActivity.class);
        context.startActivity(intent);
    }

    private RadioGroup stateGroup;

    /**
     * The tab visible now, hidden at the start of the next switchTab.
     */
    private BaseFragment currentFragment;
    /**
     * Index order matters to switchTab: 0 is unreceived, 1 is UncheckedFragment
     * (not_quality_rb), 2 is NotEnterFragment (not_enter_rb) and 3 is finished.
     */
    private BaseFragment[] tabFragments = new BaseFragment[]{UnreceivedFragment.newInstance(),
            UncheckedFragment.newInstance(), NotEnterFragment.newInstance(), FinishFragment.newInstance()};

    /**
     * Wires the toolbar and tab listeners, then checks the unreceived tab last.
     */
    private void initViews() {

        final TextView title = findViewById(R.id.title);
        title.setText("入库单列表");

        stateGroup = findViewById(R.id.enter_warehouse_state_rg);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.search_ll).setOnClickListener(this);

        findViewById(R.id.create_dfb).setOnClickListener(this);

        // The listener is registered before unreceived_rb is checked at the end of initViews. That
        // check fires it and shows tab 0 at startup.
        stateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id not listed here switches nothing.
                switch (checkedId) {

                    case R.id.not_quality_rb:
                        switchTab(1);
                        return;
                    case R.id.not_enter_rb:
                        switchTab(2);
                        return;
                    case R.id.finish_rb:
                        switchTab(3);
                        return;
                    case R.id.unreceived_rb:
                        switchTab(0);
                        return;
                }
            }
        });

        ((RadioButton) findViewById(R.id.unreceived_rb)).setChecked(true);
    }

    /**
     * A fragment is added to enter_warehouse_rv, tagged "tab" + index, the first time it is shown;
     * later switches reuse the added instance. currentFragment is null only before the first
     * switch.
     */
    private void switchTab(int index) {

        BaseFragment fragment = tabFragments[index];
        // Hiding the old tab and showing or adding the new one share one transaction, so they take
        // effect together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag must match the "tab" + i lookup in onCreate, or restored fragments would not
            // be found and a second copy would be added.
            transaction.add(R.id.enter_warehouse_rv, fragment, "tab" + index);
        }
        transaction.commit();
        currentFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_warehouse);
        // After a recreation (e.g. rotation) the fragment manager has restored the tabs it held;
        // those are reused instead of the fresh ones, so no tab is added twice.
        for (int i = 0; i < tabFragments.length; i++) {
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                tabFragments[i] = restored;
            }
        }
        // Runs after the restore loop because its initial check calls switchTab. switchTab must
        // see restored instances as already added, so it shows them instead of adding new ones.
        initViews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left:
                finish();
                break;
            case R.id.create_dfb:

                // Without the permission, no create screen opens and only a toast appears.
                if (PermissionUtils.hasPermission()) {
                    CreateEntryActivity.start(this, null);
                } else {
                    ToastUtils.show("当前没有权限,请联系管理员");
                }
                break;
            case R.id.search_ll:

                // Type 11 gives the search dialog's cancel text the color_26C789 tint.
                SearchBillFragment.newInstance(11).show(getSupportFragmentManager(), "search");
                break;
            default:
                break;
        }
    }
}

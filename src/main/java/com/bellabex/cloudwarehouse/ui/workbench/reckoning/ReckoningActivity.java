/*
 * Hosts the stock-check list as two tabs switched by a radio group, and offers a link to the
 * product-association scan. The tab fragments are built in the constructor. After a recreation
 * they are replaced by the fragments the fragment manager restored under the same "tab" plus index
 * tags that switchTab uses. The activity registers for app events in onCreate and unregisters in
 * onDestroy. Each CHECK_AUDIT event, such as the one AuditReckonActivity dispatches after an
 * audit, makes the presenter reload the audit count.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseFragment;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.ReckoningDetailEntity;

public class ReckoningActivity extends BaseMvpActivity implements View.OnClickListener,
        EventListener, ReckoningContract.ReckoningView {


    /**
     * Index 0 holds the pending fragment and index 1 the finished fragment, matching the radio ids
     * in onStateChanged and the tags "tab0" and "tab1".
     */
    private BaseFragment[] tabs;
    /**
     * The tab currently shown. It is null until the first switchTab, so nothing is hidden on the
     * first switch.
     */
    private BaseFragment currentTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReckoningActivity.class));
    }

    /**
     * The tabs are built here so the array is filled before onCreate looks for restored fragments.
     */
    public ReckoningActivity() {
        tabs = new BaseFragment[] {
                ReckoningPendingFragment.newInstance(),
                ReckoningFinishedFragment.newInstance()
        };
    }

    @Override
    protected ReckoningContract.ReckoningPresenter createPresenter() {
        return new ReckoningPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reckoning);
        // After a recreation the fragment manager has restored the tabs it held; those are reused
        // instead of the fresh ones, so no tab is added twice.
        for (int i = 0; i < tabs.length; i++) {
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs[i] = restored;
            }
        }
        initViews();
        EventDispatcher.getInstance().registerObserver(this);
        ((ReckoningContract.ReckoningPresenter)presenter).loadAuditNum();
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText("盘点清单");

        TextView tvScan = findViewById(R.id.right);
        tvScan.setVisibility(View.VISIBLE);
        tvScan.setText("商品关联");
        tvScan.setOnClickListener(this);

        RadioGroup tabGroup = findViewById(R.id.reckoning_state_rg);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.create_dfb).setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onStateChanged(group, checkedId));

        final RadioButton rbPending = findViewById(R.id.not_rb);

        // Checking this button after the listener is attached fires onStateChanged, which adds and
        // shows tab 0; that is how the first tab appears.
        rbPending.setChecked(true);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching an activity that is
        // being destroyed.
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    private void onStateChanged(RadioGroup group, int checkedId) {
        int tabIndex;
        switch (checkedId) {
            default:
                // Ids other than the two tab buttons change nothing.
                return;
            case R.id.not_rb:
                tabIndex = 0;
                break;
            case R.id.finish_rb:
                tabIndex = 1;
                break;
        }
        switchTab(tabIndex);
    }

    private void switchTab(int index) {
        final BaseFragment fragment = tabs[index];
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab != null) {
            ft.hide(currentTab);
        }
        // Each fragment is added once under its tag and after that only hidden or shown, so every
        // tab keeps its view state across switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.reckoning_content_rv, fragment, "tab" + index);
        }
        ft.commit();
        currentTab = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left) {
            finish();
        } else if (id == R.id.right) {
            startQrRelevance(this,  4, null, null, null, 0, 0, 0, null, null, null, null, null, null, 0, 0, null, 1);
        }
    }

    @Override
    public void showDetail(ReckoningDetailEntity entity) {

    }

    @Override
    public void showAuditNum(String count) {

    }

    @Override
    public void onSubmitResult(boolean isOk, String msg) {

    }

    @Override
    public void onEvent(EventType eventType, String... args) {
        // Every other event type is ignored here.
        if (eventType == EventType.CHECK_AUDIT) {
            ((ReckoningContract.ReckoningPresenter)presenter).loadAuditNum();
        }
    }
}

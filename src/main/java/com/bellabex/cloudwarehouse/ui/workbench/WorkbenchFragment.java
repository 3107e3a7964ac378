/*
 * Workbench screen with buttons that open the inbound, outbound, reckoning and warehouse-manager
 * screens. A scan button starts a scan whose result is routed to a location screen or a goods
 * screen. A banner pager at the top turns pages by itself. onCreateView binds the views, creates a
 * BannerHandler and asks the presenter for banners; showBanners then installs the adapter and
 * indicator and starts the rotation. The rotation is a delayed message 100 that the handler posts
 * again every 3000 ms. Touching the pager removes the pending message, and lifting or cancelling
 * the touch posts it again; onDestroyView clears all messages and drops the handler.
 */
package com.bellabex.cloudwarehouse.ui.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.BannerEntity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.EnterWarehouseActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.OutWarehouseActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.scan.WarehouseLocationScanActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.WarehouseMangerActivity;
import com.bellabex.cloudwarehouse.ui.workbench.scan.goods.GoodsScanResultActivity;
import com.rd.PageIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;

public class WorkbenchFragment extends BaseMvpFragment implements View.OnClickListener, WorkbenchContract.View {

    private ViewPager bannerVp;
    private PageIndicatorView indicatorView;
    private List<BannerEntity> banners;
    private Handler handler = new BannerHandler(this);

    private void bindViews(View itemView) {
        bannerVp = itemView.findViewById(R.id.banner_vp);
        indicatorView = itemView.findViewById(R.id.pageIndicatorView);
        itemView.findViewById(R.id.in_storage_tv).setOnClickListener(this);
        itemView.findViewById(R.id.out_storage_tv).setOnClickListener(this);
        itemView.findViewById(R.id.reckoning_tv).setOnClickListener(this);
        itemView.findViewById(R.id.scan_tv).setOnClickListener(this);
        itemView.findViewById(R.id.right).setOnClickListener(this);
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public WorkbenchFragment() {

    }

    public static WorkbenchFragment newInstance() {
        return new WorkbenchFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, whatever its codes.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only results with request code 49374 are handled, and the scanned text is read from
            // the "qr_code" extra.
            if (requestCode == 49374) {
                String value = data.getStringExtra("qr_code");
                //l开头的是仓位码
                if (value.startsWith("l-")) {
                    // The prefix is kept, so a value such as "l-A3" is passed on whole.
                    WarehouseLocationScanActivity.start(getContext(), value);
                } else {
                    //商品扫描
                    GoodsScanResultActivity.start(getContext(), value);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five views bound in bindViews have this listener, and there is no default
        // branch.
        switch (v.getId()) {
            case R.id.right:
                WarehouseMangerActivity.start(getContext());
                break;
            case R.id.in_storage_tv://入库
                EnterWarehouseActivity.start(getContext());
                break;
            case R.id.out_storage_tv://出库
                OutWarehouseActivity.start(getContext());
                break;
            case R.id.scan_tv://扫码
                startScan(this);
                break;
            case R.id.reckoning_tv://盘点
                ReckoningActivity.start(getContext());
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view that is returned.
        View itemView = inflater.inflate(R.layout.fragment_workbench, container, false);
        bindViews(itemView);
        // onDestroyView drops the handler, so a view created again gets a new one.
        handler = new BannerHandler(this);
        ((WorkbenchContract.Presenter) presenter).loadBanners();
        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message, so the rotation stops before the pager goes
        // away.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected IPresenter createPresenter() {
        return new WorkbenchPresenter(this);
    }

    @Override
    public void showBanners(List<BannerEntity> bannerList) {
        // This field is shared with the touch listener and with BannerHandler, which reads its
        // size to wrap around.
        this.banners = bannerList;
        // A new adapter is made on each call, so a repeated load replaces all pages.
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners);
        bannerVp.setAdapter(adapter);
        indicatorView.setViewPager(bannerVp);
        // The listener returns false, so the pager still gets the touch and swipes normally. A
        // press cancels the next automatic turn, and lifting the finger schedules it again.
        bannerVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //按住事件发生后执行代码的区域
                    handler.removeMessages(100);
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && !banners.isEmpty()) {
                    //抬起或取消事件发生后执行代码的区域
                    handler.sendEmptyMessageDelayed(100, 3000);
                }
                return false;
            }
        });
        // Rotation is only scheduled when there is at least one banner; handleMessage divides by
        // the banner count.
        if (!banners.isEmpty()) {
            handler.sendEmptyMessageDelayed(100, 3000);
        }
    }

    /**
     * The handler is static and holds the fragment only through a WeakReference, so queued
     * messages do not keep the fragment reachable. If the fragment has been collected, the message
     * is dropped and the loop ends.
     */
    static class BannerHandler extends Handler {

        private WeakReference<WorkbenchFragment> fragmentRef;

        public BannerHandler(WorkbenchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WorkbenchFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == 100) {
                // The page index wraps around. For example, with 3 banners on page 2 the next page
                // is (2+1)%3 = 0, and the message is posted again for 3000 ms later.
                int currentItem = fragment.bannerVp.getCurrentItem();
                currentItem += 1;
                currentItem %= fragment.banners.size();
                fragment.bannerVp.setCurrentItem(currentItem);
                //重新发送消息，开始轮播
                sendEmptyMessageDelayed(100, 3000);
            }
        }
    }
}

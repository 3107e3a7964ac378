/*
 * Lets the user fill an existing outbound order with goods and then save it. When its view is
 * created, it registers for app events and asks the presenter for the order detail. The detail
 * feeds CreateOutAdapter and enables the save button only when the order has goods. Adding through
 * search or scan, and removing after a confirm dialog, go to the presenter, and each add or remove
 * result starts a new detail load. Saving opens the order's detail screen, posts OUT_WAREHOUSE and
 * leaves this screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.search.RelatedGoodsActivity;

public class CreateOutGoodsFragment extends BaseMvpFragment implements View.OnClickListener, EventListener,
        CreateOutContract.ContractView, CreateOutAdapter.OnOperateListener {

    private CreateOutAdapter adapter;
    /**
     * Order id taken from the fragment arguments. Every presenter call in this class uses it.
     */
    private String orderUid;
    private Button saveButton;

    private void initViews(View rootView) {
        final RecyclerView recyclerView = rootView.findViewById(R.id.create_entry_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CreateOutAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnOperateListener(this);
        saveButton = rootView.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
    }

    private void removeGoods(OutDetailEntity.PidsBean pidsBean) {
        ((CreateOutContract.Presenter) presenter).removeGoods(orderUid, pidsBean.pmid);
    }

    public static CreateOutGoodsFragment newInstance(String orderUid) {
        final CreateOutGoodsFragment fragment = new CreateOutGoodsFragment();
        final Bundle args = new Bundle();
        args.putString("ouid", orderUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onDeleteGoods(int position, OutDetailEntity.PidsBean pidsBean) {
        final String tag = "remove";
        // An existing dialog under the same tag is reused, so a second one is not stacked on top.
        ConfirmDialog dialog = (ConfirmDialog) getChildFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            dialog = ConfirmDialog.newInstance("确定移除此零件吗?");
            dialog.setConfirmListener(() -> {
                CreateOutGoodsFragment.this.removeGoods(pidsBean);
            });
        }
        dialog.show(getChildFragmentManager(), tag);
    }

    @Override
    public void onEvent(EventType eventType, String... param) {
        // Events are ignored while the fragment is hidden. An OUT_CHECK event reloads the order
        // detail.
        if (isHidden()) return;
        if (eventType == EventType.OUT_CHECK) {
            ((CreateOutContract.Presenter) presenter).getOutDetail(orderUid);
        }
    }

    @Override
    public void showDetail(OutDetailEntity entity) {
        // The save button is enabled only when the order has at least one goods item.
        saveButton.setEnabled(!entity.pids.isEmpty());
        adapter.setDetail(entity);
    }

    @Override
    public void onOrderCreated(String orderId) {

    }

    /**
     * The detail is reloaded whatever the outcome, so the list matches the goods the server now
     * holds.
     */
    @Override
    public void onGoodsAdded(boolean success, String msg) {
        ((CreateOutContract.Presenter) presenter).getOutDetail(orderUid);
    }

    @Override
    public void onSearchGoods() {
        // Opens the goods search with no preset code. The pick comes back in onActivityResult
        // under request code 511.
        RelatedGoodsActivity.startForResult(CreateOutGoodsFragment.this, 511, null, 1);
    }

    @Override
    public void onOrderNumberGenerated(String orderNumber) {

    }

    @Override
    public void onOrderSaved(boolean success, String msg) {
        // The presenter calls this only from a successful save response. It opens the saved
        // order's detail, notifies other observers with OUT_WAREHOUSE, and then closes this
        // screen.
        WarehousingOutDetailActivity.start(getContext(), orderUid);
        EventDispatcher.getInstance().post(EventType.OUT_WAREHOUSE);
        getActivity().onBackPressed();
    }

    @Override
    public void onScanGoods() {
        startScan(CreateOutGoodsFragment.this);
    }

    @Override
    public void onGoodsRemoved(boolean success, String msg) {
        ((CreateOutContract.Presenter) presenter).getOutDetail(orderUid);
    }

    protected CreateOutContract.Presenter buildPresenter() {
        return new CreateOutPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped.
        if (data == null || resultCode != Activity.RESULT_OK) return;
        // 49374 is the request code of the barcode scan
        if (requestCode == 49374) {
            // A scan does not add goods directly. The code from the "qr_code" extra opens the
            // goods search prefilled, and that screen returns the chosen goods later.
            RelatedGoodsActivity.startForResult(CreateOutGoodsFragment.this, 511, data.getStringExtra("qr_code"), 1);
        } else {
            // Any other request code that carries data counts as a goods pick. Its pri_id and num
            // are added to the order, and onGoodsAdded then reloads the detail.
            final SearchEntity searchEntity = data.getParcelableExtra("goods");
            if (searchEntity != null) {
                ((CreateOutContract.Presenter) presenter).addGoods(orderUid, searchEntity.pri_id, searchEntity.num);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            ((CreateOutContract.Presenter) presenter).saveOrder(orderUid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, orderUid stays null.
            orderUid = getArguments().getString("ouid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_out_goods, container, false);
        initViews(view);
        // The observer registered here is removed in onDestroy.
        EventDispatcher.getInstance().registerObserver(this);
        ((CreateOutContract.Presenter) presenter).getOutDetail(orderUid);
        return view;
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }
}

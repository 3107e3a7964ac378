/*
 * Edits the parts list of one existing entry, identified by the enid argument, through
 * CreateEntryContract.Presenter. Every change is followed by loadDetail: adding a part picked or
 * scanned via RelatedGoodsActivity, or removing one after confirmation. onDetailLoaded then
 * redraws the adapter and enables saving only when parts exist. A successful save opens the
 * entry's detail screen, posts ENTER_WAREHOUSE so listening lists reload, and leaves this screen.
 * entryId is set in onCreate, before onCreateView issues the first loadDetail.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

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
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.workbench.enter.detail.WarehousingEntryDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.search.RelatedGoodsActivity;

public class CreateEntryFragment extends BaseMvpFragment implements View.OnClickListener, EventListener, CreateEntryContract.View, EnterCreateAdapter.OnRemoveListener {

    private Button saveButton;

    private EnterCreateAdapter adapter;
    /**
     * Read from the enid argument in onCreate and passed to every presenter call that takes an id.
     */
    private String entryId;

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.create_entry_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EnterCreateAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
    }

    private void deletePid(EnterDetailEntity.PidsBean item) {
        ((CreateEntryContract.Presenter) presenter).removePart(entryId, item.pmid);
    }

    public static CreateEntryFragment newInstance(String entryId) {
        CreateEntryFragment fragment = new CreateEntryFragment();
        Bundle args = new Bundle();
        args.putString("enid", entryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onDeleteClick(int position, EnterDetailEntity.PidsBean item) {
        // An existing dialog tagged "remove" is reused. A new one, whose listener removes this
        // item, is created only when none is attached.
        ConfirmDialog dialog = (ConfirmDialog) getChildFragmentManager().findFragmentByTag("remove");
        if (dialog == null) {
            dialog = ConfirmDialog.newInstance("确定移除此零件吗?");
            dialog.setConfirmListener(() -> {
                deletePid(item);
            });
        }
        dialog.show(getChildFragmentManager(), "remove");
    }

    @Override
    public void onEvent(EventType eventType, String... msg) {
        // Another screen posting ENTER_DETAIL makes a visible editor reload; a hidden one ignores
        // it.
        if (!isHidden() && eventType == EventType.ENTER_DETAIL) {
            ((CreateEntryContract.Presenter) presenter).loadDetail(entryId);
        }
    }

    @Override
    public void onDetailLoaded(EnterDetailEntity entity) {
        // Null or empty pids disables the save button, so an entry without parts cannot be
        // submitted from here.
        saveButton.setEnabled(entity.pids != null && !entity.pids.isEmpty());
        adapter.setEntryDetail(entity);
    }

    @Override
    public void onEntryCreated(String senid) {

    }

    /**
     * Reloads whether or not the removal succeeded, so the list matches the reloaded detail. msg
     * is not shown.
     */
    @Override
    public void onRemoveResult(boolean success, String msg) {
        ((CreateEntryContract.Presenter) presenter).loadDetail(entryId);
    }

    protected CreateEntryContract.Presenter newPresenter() {
        return new EnterCreatePresenterImpl(this);
    }

    @Override
    public void onNumberGenerated(String number) {

    }

    @Override
    public void onAddResult(boolean success, String msg) {
        ((CreateEntryContract.Presenter) presenter).loadDetail(entryId);
    }

    @Override
    public void onSaveResult(boolean success, String msg) {
        if (success) {
            WarehousingEntryDetailActivity.start(getContext(), entryId, 0);
            EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
            // Closes this screen after the detail screen has been started. A failed save does
            // nothing.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onSearchClick() {
        // Request code 111 brings the chosen goods back to onActivityResult, where it is handled
        // as a goods pick.
        RelatedGoodsActivity.startForResult(this, 111, null, 0);
    }

    @Override
    public void onScanAddClick() {
        startScan(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // 扫码结果
            if (requestCode == 49374) {
                // A scan result reopens the goods search with the scanned qr_code string, again
                // under request 111, so the final pick arrives later as a goods extra.
                RelatedGoodsActivity.startForResult(this, 111, data.getStringExtra("qr_code"), 0);
            } else {
                // Any other request code is read as a goods pick. Its pri_id and num go to
                // addPart, and onAddResult then reloads.
                SearchEntity entity = data.getParcelableExtra("goods");
                if (entity != null) {
                    ((CreateEntryContract.Presenter) presenter).addPart(entryId, entity.pri_id, entity.num);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                ((CreateEntryContract.Presenter) presenter).saveEntry(entryId);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entryId = getArguments().getString("enid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_goods, container, false);
        initView(view);
        // Paired with unregisterObserver in onDestroy.
        EventDispatcher.getInstance().registerObserver(this);
        ((CreateEntryContract.Presenter) presenter).loadDetail(entryId);
        return view;
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

}

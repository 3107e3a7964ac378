/*
 * Dialog fragment that lists the change records of one check entry. newInstance stores the two ids
 * as arguments and onCreate reads them back. onCreateView builds the list and asks the presenter
 * for page 1, and the results return through showRecords into the adapter. onStart then sizes the
 * dialog window to nearly fill the screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BasePresenterFragment;
import com.bellabex.cloudwarehouse.model.entity.CheckRecordEntity;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.DensityUtils;

import java.util.List;

public class CheckRecordDialog extends BasePresenterFragment<CheckRecordContract.RecordPresenter> implements CheckRecordContract.RecordView {

    private TextView titleView;
    private ImageView closeView;
    private RecyclerView recordList;
    private CheckRecordAdapter adapter;
    /**
     * Set to 1 each time the view is created and not advanced anywhere in this class.
     */
    private int pageIndex;
    private String entryId;
    private String locationId;

    /**
     * entryId is stored under the key "id", and cid is read back as locationId.
     */
    public static CheckRecordDialog newInstance(String cid, String entryId) {
        CheckRecordDialog dialog = new CheckRecordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("id", entryId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title_tv);
        closeView = (ImageView) view.findViewById(R.id.close_iv);
        recordList = (RecyclerView) view.findViewById(R.id.record_rv);
        titleView.setText("变更记录");
        closeView.setOnClickListener(this::onCloseClick);
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CheckRecordAdapter();
        recordList.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void showRecords(List<CheckRecordEntity> entities) {
        adapter.setRecords(entities);
    }

    @Override
    protected CheckRecordContract.RecordPresenter createPresenter() {
        return new CheckRecordPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogRadius);
        // Without arguments both ids stay null and are passed to loadRecords as null.
        if (getArguments() != null) {
            locationId = getArguments().getString("cid");
            entryId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_check_record, container, false);
        initViews(view);
        pageIndex = 1;
        // Runs after initViews so the adapter already exists when showRecords arrives.
        presenter.loadRecords(locationId, entryId, pageIndex);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen size minus fixed margins. If dp2px turns 40dp into 120px, a 1080px-wide screen
        // gives a 960px-wide window. The height takes the screen size from AppContext and
        // subtracts 90dp.
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 40.0F);
        int height = (int) DensityUtils.getScreenHeight(AppContext.getContext()) - DensityUtils.dp2px(getContext(), 90.0F);
        getDialog().getWindow().setLayout(width, height);
    }
}

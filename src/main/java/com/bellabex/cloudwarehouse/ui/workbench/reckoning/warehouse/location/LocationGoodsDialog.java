/*
 * Dialog fragment listing the goods stored at one location, with buttons to rename the location or
 * export its QR code. The location id and name arrive as newInstance arguments. onCreateView sets
 * the title and asks LocationGoodsPresenter to load the goods, while onActivityCreated sizes the
 * window and hides it. showGoods then makes the window visible and fills the adapter, so the
 * dialog appears only once a result arrives. Both buttons report to a DialogListener set by the
 * host.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.location;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BasePresenterFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;

import java.util.List;

public class LocationGoodsDialog extends BasePresenterFragment implements View.OnClickListener, LocationGoodsContract.View {

    private TextView titleText;
    private RecyclerView goodsList;
    private LocationGoodsAdapter adapter;
    private DialogListener listener;

    private String locationId;
    private String locationName;

    public static LocationGoodsDialog newInstance(String locationId, String locationName) {
        LocationGoodsDialog fragment = new LocationGoodsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cid", locationId);
        bundle.putString("cname", locationName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        titleText = view.findViewById(R.id.location_title_tv);
        goodsList = view.findViewById(R.id.goods_rv);
        view.findViewById(R.id.close_iv).setOnClickListener(this::onCloseClick);

        goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocationGoodsAdapter();
        goodsList.setAdapter(adapter);
        // Row taps are accepted but trigger nothing in this dialog.
        adapter.setOnGoodsClickListener((position, item) -> {
        });

        view.findViewById(R.id.dialog_update_name_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_export_qr_btn).setOnClickListener(this);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void showGoods(List<CheckEntity> goods) {
        // Undoes the INVISIBLE set in onActivityCreated, so the dialog appears together with its
        // goods rather than empty first.
        getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
        adapter.setItems(goods);
    }

    @Override
    protected IPresenter createPresenter() {
        return createLocationPresenter();
    }

    protected LocationGoodsContract.Presenter createLocationPresenter() {
        return new LocationGoodsPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, where DialogFragment sets the
        // content view; requesting a window feature after content is added throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.inset_white_corner10);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 90% of the screen, for example (int)(1080 * 0.9) = 972 px on a 1080 px wide
        // display, and the height follows the content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        // hide the dialog window before loading the data
        getDialog().getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_update_name_btn:
                // Rename closes the dialog after handing off to the listener, while export leaves
                // it open; with no listener set, neither button does anything.
                if (listener != null) {
                    listener.onUpdateName(locationId, locationName);
                    dismiss();
                }
                break;
            case R.id.dialog_export_qr_btn:
                if (listener != null) {
                    listener.onExportQr(locationId);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the title is empty and the load is requested
        // with a null id.
        if (getArguments() != null) {
            locationId = getArguments().getString("cid");
            locationName = getArguments().getString("cname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_location_goods, container, false);
        initViews(v);

        // The load starts from onCreateView, so each time the view is recreated the goods are
        // fetched again.
        titleText.setText(locationName);
        ((LocationGoodsContract.Presenter) presenter).loadGoods(locationId);

        return v;
    }

    /**
     * Implemented by the host to act on the two buttons; the dialog passes only the location id,
     * plus the name for renaming.
     */
    public interface DialogListener {
        void onExportQr(String locationId);

        void onUpdateName(String locationId, String locationName);
    }
}

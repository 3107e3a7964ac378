/*
 * Dialog fragment that cannot be cancelled and shows one part record, received as a Parcelable
 * argument: its number, name, type, count and first warehouse location. From it the user can list
 * all locations, which goes through WarehousePresenter.queryLocation and comes back to
 * showLocations as a LocationDialog. The user can also start the scan-to-store flow through the
 * host BaseActivity's startQrRelevance. Closing or confirming first dismisses the dialog and then
 * tells an optional Listener. onCreate reads the entity before onCreateView fills the views from
 * it.
 */
package com.bellabex.cloudwarehouse.ui.workbench.common.search;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;
import com.bellabex.cloudwarehouse.base.BasePresenterFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.ui.dialog.LocationDialog;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QrSearchEnterFragment extends BasePresenterFragment implements View.OnClickListener, WarehouseContract.View {


    private TextView goodsNumberTv;
    private TextView goodsNameTv;
    private TextView defaultLocationTv;
    private TextView moreLocationTv;
    private RelativeLayout locationRl;

    private TextView goodsTypeTv;
    private TextView goodsCountTv;
    private TextView enterWareActionTv;
    private ImageView closeIv;
    private WarePartListEntity entity;
    private Listener listener;

    /**
     * Stores the entity under "entity", the key that onCreate reads back. setCancelable(false)
     * means back presses and outside touches do not dismiss the dialog; only the close icon and
     * the store action do.
     */
    public static QrSearchEnterFragment newInstance(WarePartListEntity entity) {
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        QrSearchEnterFragment fragment = new QrSearchEnterFragment();
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View root) {
        goodsNumberTv = root.findViewById(R.id.goods_number_tv);
        goodsNameTv = root.findViewById(R.id.goods_name_tv);
        defaultLocationTv = root.findViewById(R.id.default_location_tv);
        moreLocationTv = root.findViewById(R.id.more_location_tv);
        locationRl = root.findViewById(R.id.location_rl);

        goodsTypeTv = root.findViewById(R.id.goods_type_tv);
        goodsCountTv = root.findViewById(R.id.goods_count_tv);
        enterWareActionTv = root.findViewById(R.id.enter_ware_action_tv);
        closeIv = root.findViewById(R.id.close_iv);

        moreLocationTv.setOnClickListener(this);
        enterWareActionTv.setOnClickListener(this);
        enterWareActionTv.setText("扫码入库");
        closeIv.setOnClickListener(this);
    }

    /**
     * The listener is optional: each callback is null-checked, so without a listener the clicks
     * still dismiss the dialog.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> data) {
        // Each result opens a new LocationDialog tagged "location" in the child fragment manager,
        // so it belongs to this dialog.
        LocationDialog.newInstance(data, 0).show(getChildFragmentManager(), "location");
    }

    @Override
    public void showWarehouses(List<WarehouseListEntity> data) {

    }

    @Override
    public void showParts(List<WarePartListEntity> data) {

    }

    @Override
    public void showOutWarehouses(List<WarehouseOutListEntity> data) {

    }

    @Override
    protected IPresenter createPresenter() {
        return new WarehousePresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window feature must be requested before super.onActivityCreated, because that call
        // sets the dialog's content view, and features cannot be requested once content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        Window window = getDialog().getWindow();
        // The width is 90% of the screen; for example, 1080 px gives (int)(1080*0.9) = 972 px. The
        // height wraps the content.
        window.setLayout((int) (display.widthPixels * 0.9),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                //关闭对话框
                //通知关闭界面
                dismiss();
                if (listener != null) {
                    listener.onCloseClicked();
                }
                break;
            // Asks for the locations of this part's senid and pmid; the answer arrives in
            // showLocations.
            case R.id.more_location_tv:
                //查看所有仓位
                ((WarehouseContract.Presenter) presenter).queryLocation(entity.senid, entity.pmid, "");
                break;
            case R.id.enter_ware_action_tv:
                //扫码入库
                BaseActivity activity = (BaseActivity) getActivity();
                // startQrRelevance takes the entity's fields in a fixed order, with label and cars
                // joined by StringUtils.combine as on the name line. If the fragment is detached,
                // no scan starts, but the dialog still closes and the listener is still told.
                if (activity != null) {
                    activity.startQrRelevance(activity, 2,
                            entity.senid,
                            entity.pmid,
                            null,
                            0,
                            entity.num,
                            0,
                            entity.pid,
                            StringUtils.combine(entity.label, entity.cars),
                            entity.type,
                            entity.item_id,
                            entity.origin,
                            entity.spec,
                            entity.casestatus,
                            entity.casenum,
                            entity.caseunit,
                            entity.once_all);
                }
                // The dialog closes right after the scan flow has been started.
                dismiss();
                if (listener != null) {
                    listener.onEnterConfirmed();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity must come from newInstance, because onCreateView reads its fields without
        // checks.
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_search_enter, container, false);
        bindViews(root);
        goodsNumberTv.setText(StringUtils.combine(entity.pid,
                entity.item_id));
        goodsNameTv.setText(StringUtils.combine(entity.label, entity.cars));
        goodsTypeTv.setText(StringUtils.combine(entity.origin, entity.spec));
        goodsCountTv.setText(String.valueOf(entity.num));
        //仓位信息
        List<WareLocationEntity> ware = entity.ware;
        // This text is the fallback when there are no locations. Otherwise the first location is
        // shown as qname-cname, for example "A" and "03" give "A-03".
        String content = "暂无仓位";
        if (ware != null && !ware.isEmpty()) {
            content = ware.get(0).qname+"-"+ware.get(0).cname;
        }
        // The link to all locations only shows when there is more than one location, since the
        // first is already on screen.
        moreLocationTv.setVisibility(ware != null && ware.size() > 1 ? View.VISIBLE : View.GONE);
        defaultLocationTv.setText(content);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Both callbacks run after dismiss(). onCloseClicked comes from the close icon;
     * onEnterConfirmed comes after the scan-to-store flow was started.
     */
    public interface Listener {
        void onEnterConfirmed();

        void onCloseClicked();
    }
}

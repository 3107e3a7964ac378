/*
 * Renders an outbound order detail as a RecyclerView list: one header row, then one row per
 * product line in pids. setDetail stores the whole entity and its pids list and refreshes
 * everything. Both view holder types read the adapter's shared detail field while binding, so the
 * order's status decides which buttons and sections appear in every row. The header sits at
 * position 0 with view type 529, and an item row at adapter position p shows pids index p-1.
 * Button clicks go to an OnOutDetailActionListener with the adapter position and either the
 * matching bean or the whole detail.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.DensityUtils;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OutDetailAdapter extends RecyclerView.Adapter {

    private final int normalColor = AppContext.getColor(R.color.color_7876CF);
    private final int warningColor = AppContext.getColor(R.color.color_F5222D);
    /**
     * Always the same list object as detail.pids; it is only assigned through setDetail.
     */
    private List<OutDetailEntity.PidsBean> pids;
    private OutDetailEntity detail;
    private OnOutDetailActionListener listener;

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so 3 pids give 4 rows, and a null or empty pids
        // list still gives the single header row.
        int count = pids == null ? 0 : pids.size();
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position falls back to the default type from
        // super, which is 0.
        if (position < 1) {
            // header view type
            return 529;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // This check must use the same 529 that getItemViewType returns, or the header would be
        // inflated with the item layout.
        if (viewType == 529) {
            View view = li.inflate(R.layout.item_out_detail_head, parent, false);
            return new HeadViewHolder(view);
        }

        View view = li.inflate(R.layout.item_out_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 529) {
            // Before setDetail has been called, the header row is created but left unbound.
            if (detail != null) {
                HeadViewHolder holder = (HeadViewHolder) viewHolder;
                holder.bindHead();
            }
            return;
        }

        // The header takes position 0, so position 1 maps to pids.get(0).
        if (pids != null && !pids.isEmpty()) {
            OutDetailEntity.PidsBean bean = pids.get(position - 1);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.bind(bean);
        }
    }

    public void setDetail(OutDetailEntity detail) {
        this.detail = detail;
        // The argument is dereferenced directly, so passing null throws a NullPointerException.
        this.pids = detail.pids;
        // A full refresh is used because the header and every item row depend on detail.status,
        // not only on the pids list.
        notifyDataSetChanged();
    }

    public void setListener(OnOutDetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each position passed here is the adapter position, which includes the header offset, so the
     * bean's index in pids is position minus one.
     */
    public interface OnOutDetailActionListener {
        void onCheckClick(int position, OutDetailEntity.PidsBean bean);

        void onDetailClick(int position, OutDetailEntity.PidsBean bean);

        void onCheckLocationClick(int position, OutDetailEntity.PidsBean bean);

        void onScanOutClick(int position, OutDetailEntity.PidsBean bean);

        void onEditExpressClick(int position, OutDetailEntity data);
    }

    /**
     * As a non-static inner class, it reads the adapter's current detail and listener at bind and
     * click time.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView warehouseOrderNumberTv;
        TextView orderTypeTv;
        TextView shipperTv;
        TextView addressTv;
        TextView goodsTypeTv;
        TextView goodsOutCountTv;
        TextView warehouseOrderStatusTv;
        LinearLayout logisticsLl;

        public HeadViewHolder(View v) {
            super(v);
            warehouseOrderNumberTv = (TextView) v.findViewById(R.id.warehouse_order_number_tv);
            orderTypeTv = (TextView) v.findViewById(R.id.order_type_tv);
            shipperTv = (TextView) v.findViewById(R.id.shipper_tv);
            addressTv = (TextView) v.findViewById(R.id.address_tv);
            goodsTypeTv = (TextView) v.findViewById(R.id.goods_type_tv);
            goodsOutCountTv = (TextView) v.findViewById(R.id.goods_out_count_tv);
            warehouseOrderStatusTv = (TextView) v.findViewById(R.id.warehouse_order_status_tv);
            logisticsLl = (LinearLayout) v.findViewById(R.id.logistics_ll);
        }

        /**
         * Fills the order fields, maps the numeric status to a label and rebuilds the logistics
         * section from detail.express.
         */
        public void bindHead() {
            warehouseOrderNumberTv.setText(detail.ouid);
            orderTypeTv.setText(detail.type);
            // detail.send must be non-null because isEmpty is called on it; only its first entry
            // supplies the shipper and the address.
            shipperTv.setText(detail.send.isEmpty() ? "" : detail.send.get(0).company);
            addressTv.setText(detail.send.isEmpty() ? "" : detail.send.get(0).addr);
            goodsTypeTv.setText(detail.num);
            goodsOutCountTv.setText(detail.outed_num);

            // Status codes map to labels in pairs where two codes share a stage: 4 and 41 share a
            // label, as do 3 and 32. Any other code leaves the label empty.
            String orderStatus = "";
            if (detail.status == 0) {
                orderStatus = "待取货";
            } else if (detail.status == 4 || detail.status == 41) {
                orderStatus = "正在取货";
            } else if (detail.status == 1) {
                orderStatus = "待打包";
            } else if (detail.status == 11) {
                orderStatus = "正在打包";
            } else if (detail.status == 2) {
                orderStatus = "待发货";
            } else if (detail.status == 3 || detail.status == 32) {
                orderStatus = "完成";
            }
            warehouseOrderStatusTv.setText(orderStatus);

            // Recycled holders keep their old children, so the section is cleared before entries
            // are added again.
            logisticsLl.removeAllViews();
            if (detail.express != null && !detail.express.isEmpty()) {
                for (int i = 0; i < detail.express.size(); i++) {
                    final OutDetailEntity.ExpressBean bean = detail.express.get(i);
                    // A divider goes before every entry except the first. It is 1 pixel tall, full
                    // width, and inset at the start by 100dp converted to pixels.
                    if (i != 0) {
                        View line = new View(logisticsLl.getContext());
                        int color = ContextCompat.getColor(AppContext.getContext(), R.color.color_CCCCCC);
                        line.setBackgroundColor(color);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        int margin = DensityUtils.dp2px(AppContext.getContext(), 100.0F);
                        params.setMarginStart(margin);
                        logisticsLl.addView(line, params);
                    }
                    LayoutInflater li = LayoutInflater.from(logisticsLl.getContext());
                    View root = li.inflate(R.layout.layout_out_detail_head_logistics, logisticsLl, false);
                    TextView logisticsInfoTv = (TextView) root.findViewById(R.id.logistics_info_tv);
                    TextView logisticsCompanyTv = (TextView) root.findViewById(R.id.logistics_company_tv);
                    TextView logisticsNumberTv = (TextView) root.findViewById(R.id.logistics_number_tv);
                    TextView editTv = (TextView) root.findViewById(R.id.edit_tv);

                    // Only the first entry shows the info label and the edit button, and that edit
                    // button is visible only while status is 2.
                    if (i != 0) {
                        logisticsInfoTv.setVisibility(View.GONE);
                        editTv.setVisibility(View.GONE);
                    } else {
                        editTv.setVisibility(detail.status == 2 ? View.VISIBLE : View.GONE);
                    }
                    logisticsCompanyTv.setText(bean.company);
                    logisticsNumberTv.setText(bean.expressid);

                    editTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // This is the header's own position, normally 0, and it is passed
                                // together with the whole detail rather than a single bean.
                                int position = getAdapterPosition();
                                listener.onEditExpressClick(position, detail);
                            }
                        }
                    });

                    logisticsLl.addView(root);
                }
            }
            else {
                // With no express entries, a single placeholder row is shown; its edit button
                // still appears at status 2, so the user has an entry point to add one.
                LayoutInflater li = LayoutInflater.from(logisticsLl.getContext());
                View root = li.inflate(R.layout.layout_out_detail_head_logistics, logisticsLl, false);
                TextView logisticsCompanyTv = (TextView) root.findViewById(R.id.logistics_company_tv);
                TextView editTv = (TextView) root.findViewById(R.id.edit_tv);
                logisticsCompanyTv.setText("暂无物流信息,请添加");
                editTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int position = getAdapterPosition();
                            listener.onEditExpressClick(position, detail);
                        }
                    }
                });
                editTv.setVisibility(detail.status == 2 ? View.VISIBLE : View.GONE);
                logisticsLl.addView(root);
            }
        }
    }

    /**
     * One holder acts as the click listener for all four row buttons and dispatches on the clicked
     * view's id.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView goodsNumberTv;
        TextView matchTv;
        TextView goodsNameTv;
        TextView goodsTypeTv;
        TextView goodsCountTv;
        TextView binningCountTv;
        TextView locationInWarehouseTv;
        LinearLayout locationLl;
        TextView checkTv;
        RelativeLayout checkRl;
        Button scanOutBtn;
        TextView checkLocationTv;
        TextView detailTv;

        public ItemViewHolder(View v) {
            super(v);
            goodsNumberTv = (TextView) v.findViewById(R.id.goods_number_tv);
            matchTv = (TextView) v.findViewById(R.id.match_tv);
            goodsNameTv = (TextView) v.findViewById(R.id.goods_name_tv);
            goodsTypeTv = (TextView) v.findViewById(R.id.goods_type_tv);
            goodsCountTv = (TextView) v.findViewById(R.id.goods_count_tv);
            binningCountTv = (TextView) v.findViewById(R.id.binning_count_tv);
            locationInWarehouseTv = (TextView) v.findViewById(R.id.location_in_warehouse_tv);
            locationLl = (LinearLayout) v.findViewById(R.id.location_ll);
            checkTv = (TextView) v.findViewById(R.id.check_tv);
            checkRl = (RelativeLayout) v.findViewById(R.id.check_rl);
            scanOutBtn = (Button) v.findViewById(R.id.scan_out_btn);
            checkLocationTv = (TextView) v.findViewById(R.id.check_location_tv);
            detailTv = (TextView) v.findViewById(R.id.detail_tv);

            checkLocationTv.setOnClickListener(this);
            detailTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            scanOutBtn.setOnClickListener(this);
        }

        public void bind(OutDetailEntity.PidsBean bean) {
            goodsNumberTv.setText(StringUtils.join(bean.pid, bean.item_id));
            goodsNameTv.setText(StringUtils.join(bean.label, bean.cars));
            goodsTypeTv.setText(StringUtils.join(bean.origin, bean.spec));
            goodsCountTv.setText(bean.num + bean.unit);
            binningCountTv.setText(bean.packcode_name);

            // bean.ware must be non-null; only its first entry is shown, as qname and cname joined
            // by a space, and an empty list shows "--".
            String locationName = "--";
            if (!bean.ware.isEmpty()) {
                WareLocationEntity location = bean.ware.get(0);
                locationName = location.qname + " " + location.cname;
            }
            locationInWarehouseTv.setText(locationName);

            // The check-location link shows only at status 4.
            checkLocationTv.setVisibility(detail.status == 4 ? View.VISIBLE : View.GONE);

            // The row is cleared first, because a recycled holder still holds the location rows
            // from its previous bean.
            locationLl.removeAllViews();
            // At statuses 1, 11 and 2 the outgoing location list stays empty; at any other status
            // one row is added for each in_ware entry, and only the first row keeps its title.
            if (detail.status == 1 || detail.status == 11 || detail.status == 2) {
                //do nothing
            } else {
                ArrayList<InventoryLocationEntity> locations = bean.in_ware;
                for (int i = 0; i < locations.size(); i++) {
                    InventoryLocationEntity location = locations.get(i);
                    LayoutInflater li = LayoutInflater.from(locationLl.getContext());
                    View root = li.inflate(R.layout.layout_location, locationLl, false);
                    TextView locationTitleTv = (TextView) root.findViewById(R.id.location_title_tv);
                    TextView locationTv = (TextView) root.findViewById(R.id.location_tv);
                    TextView inLocationCountTv = (TextView) root.findViewById(R.id.in_location_count_tv);

                    locationTitleTv.setText("出库仓位");
                    if (i != 0) {
                        locationTitleTv.setVisibility(View.GONE);
                    }
                    locationTv.setText(location.qname + "-" + location.cname);
                    inLocationCountTv.setText(location.num + "个");
                    locationLl.addView(root);
                }
            }

            // A packstatus of 0 leaves the match text blank; any other value shows the fixed
            // reviewed label.
            matchTv.setText(bean.packstatus == 0 ? "" : "已复核");

            // The detail link shows at statuses 3 and 32, the check area only at 41, and the
            // scan-out button only at status 4 for items whose takestatus is still 0.
            detailTv.setVisibility(detail.status == 3 || detail.status == 32 ? View.VISIBLE : View.GONE);
            checkRl.setVisibility(detail.status == 41 ? View.VISIBLE : View.GONE);
            scanOutBtn.setVisibility(detail.status == 4 && bean.takestatus == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, or while a refreshed row has no position yet, clicks on the
            // row's buttons are ignored.
            if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Item rows start after the header, so position minus one indexes pids; ids not listed
            // in the switch are ignored.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.detail_tv:
                    listener.onDetailClick(position, pids.get(position - 1));
                    break;
                case R.id.check_location_tv:
                    listener.onCheckLocationClick(position, pids.get(position - 1));
                    break;
                case R.id.check_tv:
                    listener.onCheckClick(position, pids.get(position - 1));
                    break;
                case R.id.scan_out_btn:
                    listener.onScanOutClick(position, pids.get(position - 1));
                    break;
            }
        }
    }
}

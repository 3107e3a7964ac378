/*
 * Feeds a RecyclerView with entry rows and reports taps to a single OnWarehouseClickListener. The
 * host supplies the list through setWarehouses, replacing it for a first page or appending a later
 * one. The view holder looks up the tapped row in that same list by adapter position. On each
 * bind, the entry's status decides what the number column shows, so one layout serves entries in
 * different states.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.util.AppContext;

import java.util.List;

public class WarehouseAdapter extends RecyclerView.Adapter<WarehouseAdapter.WarehouseViewHolder> {
    public interface OnWarehouseClickListener {
        void onItemClick(int position, WarehouseListEntity warehouse);
    }

    private List<WarehouseListEntity> warehouses;
    private OnWarehouseClickListener listener;
    private final int colorRed = ContextCompat.getColor(AppContext.getContext(), R.color.color_F5222D);
    private final int colorCyan = ContextCompat.getColor(AppContext.getContext(), R.color.color_13C2C2);
    private final Drawable redStrokeDrawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_red_stroke_corner5);
    private final Drawable cyanStrokeDrawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_cyan_stroke_corner5);

    @Override
    public int getItemCount() {
        // No rows until setWarehouses is first called.
        return warehouses == null ? 0 : warehouses.size();
    }

    @Override
    public WarehouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WarehouseViewHolder holder, int position) {
        bindWarehouse(holder, position);
    }

    public void bindWarehouse(WarehouseViewHolder holder, int position) {
        holder.bind(warehouses.get(position));
    }

    public void setOnWarehouseClickListener(OnWarehouseClickListener listener) {
        this.listener = listener;
    }

    /**
     * With append true, rows are added into the list object stored before, not a copy; if none was
     * stored, the new list is kept as is. FinishFragment passes pageNo > 1 as append.
     */
    public void setWarehouses(List<WarehouseListEntity> warehouses, boolean append) {
        if (append && this.warehouses != null) {
            this.warehouses.addAll(warehouses);
        } else {
            this.warehouses = warehouses;
        }
        notifyDataSetChanged();
    }

    public WarehouseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_enterwarehouse, parent, false);
        return new WarehouseViewHolder(view);
    }

    class WarehouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView numberTitleTv;
        TextView numberTv;
        TextView orderTypeTv;
        TextView goodsTypeTv;
        TextView inspectorTv;
        TextView billTagTv;
        TextView refundStatusTv;

        public WarehouseViewHolder(View view) {
            super(view);
            numberTitleTv = view.findViewById(R.id.enter_warehouse_number_title_tv);
            numberTv = view.findViewById(R.id.enter_warehouse_number_tv);
            orderTypeTv = view.findViewById(R.id.enter_order_type_tv);
            goodsTypeTv = view.findViewById(R.id.enter_goods_type_tv);
            inspectorTv = view.findViewById(R.id.inspector_tv);
            billTagTv = view.findViewById(R.id.bill_tag_tv);
            refundStatusTv = view.findViewById(R.id.refund_status_tv);

            view.setOnClickListener(this);
        }

        public void bind(WarehouseListEntity entity) {
            // Status 6 or 0 shows the shipper label with company; any other status shows the
            // order-number label with enid. For example, status 0 shows company and status 5 shows
            // enid. This line and the next test the same condition and must stay in step.
            numberTitleTv.setText(entity.status == 6 || entity.status == 0 ? "发货方：" : "订单编号：");
            numberTv.setText(entity.status == 6 || entity.status == 0 ? entity.company : entity.enid);
            orderTypeTv.setText(entity.type);
            goodsTypeTv.setText(entity.lables);
            inspectorTv.setText(entity.get_name);
            // Set to an empty string for other statuses, so a reused holder does not keep the
            // returned label from an earlier row.
            refundStatusTv.setText(entity.status == 32 ? "已退货" : "");
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                int position = getAdapterPosition();
                // A tap between a data change and the next layout has no position.
                if (position == RecyclerView.NO_POSITION) return;
                WarehouseListEntity warehouse = warehouses.get(position);
                listener.onItemClick(position, warehouse);
            }
        }
    }
}
